/*
 * Holds one subject of a major: its ids, names, its place in the order and a checked flag. The ids
 * are strings except majorId, which is an int. Two pairs of setters write the same field, so
 * either name can be used.
 */
package com.obdera.accmobile.course.entity;

import java.io.Serializable;

/** A subject of a major. */
public class CourseExercise implements Serializable {

    private String subjectId;
    private String subjectName;
    private String boardId;
    private String courseId;
    private String mobileTitle;
    private String majorName;
    /**
     * An int here, while CourseEntity keeps its majorId as a string.
     */
    private int majorId;
    /**
     * Written by setSequence and setSubjectSequence.
     */
    private int sequence;
    /**
     * Written by setChecked and setSelected, and read by isChecked.
     */
    private boolean checked;

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getBoardId() {
        return boardId;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getMobileTitle() {
        return mobileTitle;
    }

    public void setMobileTitle(String mobileTitle) {
        this.mobileTitle = mobileTitle;
    }

    public String getMajorName() {
        return majorName;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public int getMajorId() {
        return majorId;
    }

    public void setMajorId(int majorId) {
        this.majorId = majorId;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * Same field as setSequence.
     */
    public void setSubjectSequence(int sequence) {
        this.sequence = sequence;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Same field as setChecked.
     */
    public void setSelected(boolean checked) {
        this.checked = checked;
    }
}
