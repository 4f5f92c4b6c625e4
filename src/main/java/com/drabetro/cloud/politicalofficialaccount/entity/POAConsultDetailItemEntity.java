package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;

/**
 * One row of a consult detail: the question, a reply or an evaluation (in that order of
 * precedence); myConsult is true when the member asked it.
 */
public class POAConsultDetailItemEntity implements Serializable {
    /**
     * Any of the three may be null, so readers test them in precedence order before use.
     */
    private POAConsultDetailEntity question;
    private ConsultReply reply;
    private ConsultEvaluationEntity evaluation;
    /**
     * A primitive, so false when the server leaves it out.
     */
    private boolean myConsult;

    public POAConsultDetailEntity getQuestion() {
        return question;
    }

    public void setQuestion(POAConsultDetailEntity question) {
        this.question = question;
    }

    public ConsultReply getReply() {
        return reply;
    }

    public void setReply(ConsultReply reply) {
        this.reply = reply;
    }

    public ConsultEvaluationEntity getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(ConsultEvaluationEntity evaluation) {
        this.evaluation = evaluation;
    }

    public boolean isMyConsult() {
        return myConsult;
    }

    public void setMyConsult(boolean myConsult) {
        this.myConsult = myConsult;
    }
}
