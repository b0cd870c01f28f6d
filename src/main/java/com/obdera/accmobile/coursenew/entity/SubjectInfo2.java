/*
 * Serializable value object for one purchased subject. CourseBuyDao writes its ids, name, board,
 * display order, question flag and probation period to course_buy, and rebuilds it from those same
 * columns. The other fields are not stored in course_buy, so an object read back from there has
 * them at their defaults: null for text, 0 for level and false for enabled.
 */
package com.obdera.accmobile.coursenew.entity;

import java.io.Serializable;

public class SubjectInfo2 implements Serializable {

    /**
     * Together with uid, this is the key saveCourseBuy updates by, so saving two subjects with the
     * same id for one user overwrites the first.
     */
    private String eduSubjectId;
    private String subjectName;
    /**
     * Stored in the courseEduID column.
     */
    private String courseEduId;
    /**
     * Kept as text. Reads from course_buy are sorted by the column, not by this string.
     */
    private String dispOrder;
    private String boardId;
    /**
     * Text value copied to and from the isQuestions column unchanged.
     */
    private String isQuestions;
    /**
     * Stored in the courseID column.
     */
    private String courseId;
    private String description;
    private String status;
    private int level;
    private String note;
    private String extra;
    private String remark;
    private String title;
    /**
     * Written to course_buy as text and read back the same way.
     */
    private String probationPeriod;
    private String specialtyId;

    /**
     * Not stored in course_buy, so it is false on every object getCourseBuys returns.
     */
    private boolean enabled;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getProbationPeriod() {
        return probationPeriod;
    }

    public void setProbationPeriod(String probationPeriod) {
        this.probationPeriod = probationPeriod;
    }

    public int getLevel() {
        return level;
    }

    public String getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIsQuestions() {
        return isQuestions;
    }

    public void setIsQuestions(String isQuestions) {
        this.isQuestions = isQuestions;
    }

    public String getSpecialtyId() {
        return specialtyId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getBoardId() {
        return boardId;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getEduSubjectId() {
        return eduSubjectId;
    }

    public void setEduSubjectId(String eduSubjectId) {
        this.eduSubjectId = eduSubjectId;
    }

    public String getCourseEduId() {
        return courseEduId;
    }

    public void setCourseEduId(String courseEduId) {
        this.courseEduId = courseEduId;
    }

    public String getDispOrder() {
        return dispOrder;
    }

    public void setDispOrder(String dispOrder) {
        this.dispOrder = dispOrder;
    }

}
