/*
 * Holds one favourite entry as four text fields (the question, its chapter, its course and the
 * user) with plain accessors and no checks. It defines no equals, so two entries with the same
 * fields are still distinct objects in a set or list lookup.
 */
package com.obdera.accmobile.exam.entity;

import java.io.Serializable;

/** A favourite question of a user, as kept on the device and sent to the server. */
public class FavoriteQuestion implements Serializable {
    private String siteCourseId;
    private String chapterId;
    private String questionId;
    private String userId;

    public String getSiteCourseId() {
        return siteCourseId;
    }

    public void setSiteCourseId(String siteCourseId) {
        this.siteCourseId = siteCourseId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
