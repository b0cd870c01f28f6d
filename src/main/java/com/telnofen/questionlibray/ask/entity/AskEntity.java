package com.telnofen.questionlibray.ask.entity;

/**
 * What the ask dialog is opened for: a question to add to, or an answer to ask about.
 */
public class AskEntity {

    private String type;
    private String targetId;
    private String questionId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }
}
