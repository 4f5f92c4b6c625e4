package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;

/**
 * A member's evaluation of a reply: rate1 attitude, rate2 solved, rate3 satisfaction
 * (1 to 3, 0 not yet rated) and a text. reply_day is the days left to evaluate (0 shows 3).
 */
public class ConsultEvaluationEntity implements Serializable {
    private String replyid;
    /**
     * A given rate is 1 to 3. A test for a missing rating therefore checks for 0.
     */
    private int rate1;
    private int rate2;
    private int rate3;
    private String text;
    /**
     * An int, so a value the server leaves out arrives as 0, the case displayed as 3.
     */
    private int reply_day;

    public String getReplyid() {
        return replyid;
    }

    public void setReplyid(String replyid) {
        this.replyid = replyid;
    }

    public int getRate1() {
        return rate1;
    }

    public void setRate1(int rate1) {
        this.rate1 = rate1;
    }

    public int getRate2() {
        return rate2;
    }

    public void setRate2(int rate2) {
        this.rate2 = rate2;
    }

    public int getRate3() {
        return rate3;
    }

    public void setRate3(int rate3) {
        this.rate3 = rate3;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getReply_day() {
        return reply_day;
    }

    public void setReply_day(int reply_day) {
        this.reply_day = reply_day;
    }
}
