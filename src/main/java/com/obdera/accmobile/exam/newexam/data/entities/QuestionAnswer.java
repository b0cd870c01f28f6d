package com.obdera.accmobile.exam.newexam.data.entities;

import java.io.Serializable;

/** Data of QuestionAnswer, as the server and the screens hand it over. */
public class QuestionAnswer implements Serializable {
    private String userAnswer;
    private boolean scored;
    private String answer;
    private String score;
    private boolean pendingJudge;
    private String questionId;
    private String resultState;
    private String rightAnswer;

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public boolean isScored() {
        return scored;
    }

    public void setScored(boolean scored) {
        this.scored = scored;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public boolean getPendingJudge() {
        return pendingJudge;
    }

    public void setPendingJudge(boolean pendingJudge) {
        this.pendingJudge = pendingJudge;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getResultState() {
        return resultState;
    }

    public void setResultState(String resultState) {
        this.resultState = resultState;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }
}
