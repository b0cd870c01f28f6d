/*
 * Carries the choices for a self-made practice: the course, chapter and subject it draws from, how
 * many questions and how many minutes. courseId, chapterId and questionCount line up with the
 * String arguments of ExamApi.getSelfQuestionParams. It is Serializable so it can be passed on
 * whole.
 */
package com.obdera.accmobile.exam.entity;

import java.io.Serializable;

/** Data of CustomExam, as the server and the screens hand it over. */
public class CustomExam implements Serializable {
    private String courseId;
    private String chapterId;
    /**
     * This is held as text and passed on as it is; nothing here checks that it is a number.
     */
    private String questionCount;
    private String subjectId;
    /**
     * This is text like the other fields, so it must be parsed before it is used as a time.
     */
    private String examMinutes;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(String questionCount) {
        this.questionCount = questionCount;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getExamMinutes() {
        return examMinutes;
    }

    public void setExamMinutes(String examMinutes) {
        this.examMinutes = examMinutes;
    }
}
