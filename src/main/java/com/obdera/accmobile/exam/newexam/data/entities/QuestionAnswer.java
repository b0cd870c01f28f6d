/*
 * Holds a user's answer to one question along with what scoring fills in later: the right answer,
 * score, result state, and the scored and pendingJudge flags. The four-argument constructor sets
 * only the id, course, user answer and subjective flag, so score and resultState stay 0 and both
 * flags stay false until they are set.
 */
package com.obdera.accmobile.exam.newexam.data.entities;

import java.io.Serializable;

/** A user's answer to one question of the old engine, with its result once it is scored. */
public class QuestionAnswer implements Serializable {
    private String userAnswer;
    private boolean scored;
    /**
     * answer and userAnswer are separate fields; the constructor fills only userAnswer.
     */
    private String answer;
    private float score;
    private boolean pendingJudge;
    private String questionId;
    /**
     * The pager's wrong-questions filter counts only -1 here as wrong, so an answer still at the
     * default 0 is not listed there.
     */
    private int resultState;
    private String rightAnswer;
    private String siteCourseId;
    /**
     * subjective has no setter, so only the constructor fixes it; the no-argument constructor
     * leaves it false.
     */
    private boolean subjective;

    public QuestionAnswer() {
    }

    public QuestionAnswer(String questionId, String siteCourseId, String userAnswer, boolean subjective) {
        this.questionId = questionId;
        this.siteCourseId = siteCourseId;
        this.userAnswer = userAnswer;
        this.subjective = subjective;
    }

    public String getSiteCourseId() {
        return siteCourseId;
    }

    /** A subjective answer is not judged right or wrong by comparison. */
    public boolean isSubjective() {
        return subjective;
    }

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

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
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

    public int getResultState() {
        return resultState;
    }

    public void setResultState(int resultState) {
        this.resultState = resultState;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }
}
