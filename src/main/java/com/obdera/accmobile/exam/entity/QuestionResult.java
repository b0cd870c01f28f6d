/*
 * Carries one question's outcome as a serializable bean: the user's answer, the right answer and a
 * score, all as strings, plus an int result state.
 */
package com.obdera.accmobile.exam.entity;

import java.io.Serializable;

/** Data of QuestionResult, as the server and the screens hand it over. */
public class QuestionResult implements Serializable {
    private String questionId;
    private String userAnswer;
    private String rightAnswer;
    /**
     * score is a String, so any arithmetic needs the caller to parse it, and a null or non-numeric
     * value is passed through unchanged.
     */
    private String score;
    /**
     * resultState is 0 when it has never been set.
     */
    private int resultState;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getResultState() {
        return resultState;
    }

    public void setResultState(int resultState) {
        this.resultState = resultState;
    }
}
