/*
 * Serializable holder for one reply, filled through its setters; POAConsultAnswerView shows name,
 * content and published, top to bottom.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;

/**
 * A department's reply to a consult: who replied, the text and when.
 */
public class ConsultReply implements Serializable {
    /**
     * Identifies the reply; POAConsultAnswerView does not display it.
     */
    private String replyid;
    private String name;
    private String content;
    /**
     * Kept as text and shown as given, with no parsing here.
     */
    private String published;

    public String getReplyid() {
        return replyid;
    }

    public void setReplyid(String replyid) {
        this.replyid = replyid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }
}
