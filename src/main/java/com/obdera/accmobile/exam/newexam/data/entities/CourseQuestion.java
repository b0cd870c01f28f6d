/*
 * Links a question to a site course with its score and its type; every field is plain and
 * unchecked.
 */
package com.obdera.accmobile.exam.newexam.data.entities;

import java.io.Serializable;

/** Data of CourseQuestion, as the server and the screens hand it over. */
public class CourseQuestion implements Serializable {
    private String questionType;
    private String questionId;
    private String siteCourseId;
    /**
     * score is a float, so adding up many scores can pick up rounding: 0.1f added ten times is not
     * exactly 1.0f.
     */
    private float score;
    /**
     * questionType and quesTypeId are separate strings, and nothing here keeps them consistent.
     */
    private String quesTypeId;

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getSiteCourseId() {
        return siteCourseId;
    }

    public void setSiteCourseId(String siteCourseId) {
        this.siteCourseId = siteCourseId;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getQuesTypeId() {
        return quesTypeId;
    }

    public void setQuesTypeId(String quesTypeId) {
        this.quesTypeId = quesTypeId;
    }
}
