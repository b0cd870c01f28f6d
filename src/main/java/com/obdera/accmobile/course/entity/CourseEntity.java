/*
 * Holds one subject of a major as the course pages hand it from one screen to the next: major,
 * course, subject and board ids, the subject's display names and two flags. Every field is a
 * string and starts as null. Each getter and setter reads or writes its own field only, with no
 * parsing or checking.
 */
package com.obdera.accmobile.course.entity;

import java.io.Serializable;

/** A subject of a major as the course pages pass it on. */
public class CourseEntity implements Serializable {

    /**
     * Ids are kept as strings and are never converted to numbers here.
     */
    private String majorId;
    private String courseId;
    private String subjectId;
    /**
     * boardId is stored and returned unchanged; nothing in this class uses it.
     */
    private String boardId;
    /**
     * subjectId and eduSubjectId are separate fields; setting one leaves the other untouched.
     */
    private String eduSubjectId;
    private String eduSubjectName;
    private String mobileTitle;
    private String subjectSequence;
    /**
     * Stored as a string, so the caller decides how to read its value.
     */
    private String oldAuditionFlag;

    public String getMajorId() {
        return majorId;
    }

    public void setMajorId(String majorId) {
        this.majorId = majorId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getBoardId() {
        return boardId;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public String getEduSubjectId() {
        return eduSubjectId;
    }

    public void setEduSubjectId(String eduSubjectId) {
        this.eduSubjectId = eduSubjectId;
    }

    public String getEduSubjectName() {
        return eduSubjectName;
    }

    public void setEduSubjectName(String eduSubjectName) {
        this.eduSubjectName = eduSubjectName;
    }

    public String getMobileTitle() {
        return mobileTitle;
    }

    public void setMobileTitle(String mobileTitle) {
        this.mobileTitle = mobileTitle;
    }

    public void setSubjectSequence(String subjectSequence) {
        this.subjectSequence = subjectSequence;
    }

    public String getOldAuditionFlag() {
        return oldAuditionFlag;
    }

    public void setOldAuditionFlag(String oldAuditionFlag) {
        this.oldAuditionFlag = oldAuditionFlag;
    }
}
