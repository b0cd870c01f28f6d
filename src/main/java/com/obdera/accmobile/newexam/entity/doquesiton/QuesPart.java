/*
 * Serializable summary of one part of a paper: its float score, its name and its question count,
 * each with a plain getter and setter.
 */
package com.obdera.accmobile.newexam.entity.doquesiton;

import java.io.Serializable;

/** Data of QuesPart, as the server and the screens hand it over. */
public class QuesPart implements Serializable {
    /**
     * A float, so fractional scores such as 0.5 are kept. Its default is 0.0 when the value is
     * never set.
     */
    private float score;
    private String name;
    private int questionCount;

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }
}
