/*
 * Sums up one attempt at a paper: the question, done, right and wrong counts, the score and total
 * score, accuracy and time spent, with the paper's view id and name. Nothing is computed here;
 * callers set every field, so the counts are not checked against one another.
 */
package com.obdera.accmobile.exam.newexam.data.entities;

import java.io.Serializable;

/** Data of ExamResultBean, as the server and the screens hand it over. */
public class ExamResultBean implements Serializable {
    private int wrongCount;
    /**
     * totalScore is a String while score is a float, so comparing the two needs parsing first.
     */
    private String totalScore;
    private int questionCount;
    private int doneCount;
    private int rightCount;
    private float score;
    /**
     * accuracy is stored as the caller sets it; nothing here derives it from rightCount and
     * questionCount.
     */
    private double accuracy;
    /**
     * spendTime is a plain int; no unit is fixed by this class.
     */
    private int spendTime;
    private String paperViewId;
    private String paperName;

    public int getWrongCount() {
        return wrongCount;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public int getDoneCount() {
        return doneCount;
    }

    public void setDoneCount(int doneCount) {
        this.doneCount = doneCount;
    }

    public int getRightCount() {
        return rightCount;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public int getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(int spendTime) {
        this.spendTime = spendTime;
    }

    public String getPaperViewId() {
        return paperViewId;
    }

    public void setPaperViewId(String paperViewId) {
        this.paperViewId = paperViewId;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }
}
