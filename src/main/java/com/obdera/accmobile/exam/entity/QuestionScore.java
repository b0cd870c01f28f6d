/*
 * Holds, per question, what the device keeps of a scored paper, tied to its paper through
 * paperViewId and to a course through siteCourseId; the getters and setters are plain, with no
 * checks.
 */
package com.obdera.accmobile.exam.entity;

/** The answer kept on the device for one question of a paper score: the answer, its score and its result ("0" wrong). */
public class QuestionScore {
    private String questionId;
    private String userAnswer;
    /**
     * userScore and result are Strings, so a test of result against "0" is string equality, and a
     * caller must parse userScore before adding scores up.
     */
    private String userScore;
    private String result;
    private String paperViewId;
    /**
     * Every field starts null and stays null until its setter is called.
     */
    private String siteCourseId;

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

    public String getUserScore() {
        return userScore;
    }

    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getPaperViewId() {
        return paperViewId;
    }

    public void setPaperViewId(String paperViewId) {
        this.paperViewId = paperViewId;
    }

    public String getSiteCourseId() {
        return siteCourseId;
    }

    public void setSiteCourseId(String siteCourseId) {
        this.siteCourseId = siteCourseId;
    }
}
