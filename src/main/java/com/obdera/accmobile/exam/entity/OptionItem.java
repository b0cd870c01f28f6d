/*
 * Holds one answer option of a question as five text fields with plain accessors, and does no
 * checking or conversion.
 */
package com.obdera.accmobile.exam.entity;

import java.io.Serializable;

/** Data of OptionItem, as the server and the screens hand it over. */
public class OptionItem implements Serializable {
    private String questionId;
    private String quesValue;
    private String quesOption;
    /**
     * sequence is text, so ordering by it as a string puts "10" before "2"; ordering by number
     * needs a numeric parse first.
     */
    private String sequence;
    private String updateTime;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuesValue() {
        return quesValue;
    }

    public void setQuesValue(String quesValue) {
        this.quesValue = quesValue;
    }

    public String getQuesOption() {
        return quesOption;
    }

    public void setQuesOption(String quesOption) {
        this.quesOption = quesOption;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
