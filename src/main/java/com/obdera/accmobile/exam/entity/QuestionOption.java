/*
 * Holds one answer option of a question as a serializable bean; every field is read and written
 * only through its plain getter and setter, with no checks, and unset fields keep Java's 0 or
 * null.
 */
package com.obdera.accmobile.exam.entity;

import java.io.Serializable;

/** Data of QuestionOption, as the server and the screens hand it over. */
public class QuestionOption implements Serializable {
    private int sequence;
    private int questionId;
    private String quesValue;
    private String quesOption;
    /**
     * optionId and questionId are separate ints, so an option refers to its question by id rather
     * than holding the question itself.
     */
    private int optionId;
    /** 1 while the option is chosen on the question screen, else 0. */
    private int checked;

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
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

    public int getOptionId() {
        return optionId;
    }

    public void setOptionId(int optionId) {
        this.optionId = optionId;
    }

    public int getChecked() {
        return checked;
    }

    /**
     * Stores whatever int it is given; keeping to the 1 or 0 convention is up to the caller.
     */
    public void setChecked(int checked) {
        this.checked = checked;
    }
}
