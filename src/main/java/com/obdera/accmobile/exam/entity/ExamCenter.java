/*
 * Holds one exam centre as text fields: the ids of the centre, course, site course, subject and
 * user, plus the name, year, type, sequence, open status, creation time and question count.
 * CenterAdapter shows the name and uses the downloaded field to mark a centre whose papers are
 * kept. Every value is a String, so numeric ones compare as text unless a caller parses them.
 */
package com.obdera.accmobile.exam.entity;

import java.io.Serializable;

/** Data of ExamCenter, as the server and the screens hand it over. */
public class ExamCenter implements Serializable {
    private String centerId;
    private String centerName;
    private String courseId;
    private String siteCourseId;
    private String userId;
    private String openStatus;
    private String centerYear;
    private String centerType;
    private String createTime;
    private String provideUser;
    private String siteCwid;
    /**
     * Sorting on this as text puts "10" before "2"; it has to be parsed for numeric order.
     */
    private String sequence;
    /**
     * Only the exact string "1" counts as downloaded in CenterAdapter; any other value, null
     * included, shows no mark.
     */
    private String downloaded;
    private String subjectId;
    /**
     * This count is text and may be null when the server omits it, so it must be parsed before any
     * arithmetic.
     */
    private String questionNum;

    public String getCenterId() {
        return centerId;
    }

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }

    public String getCenterName() {
        return centerName;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }



    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getSiteCourseId() {
        return siteCourseId;
    }

    public void setSiteCourseId(String siteCourseId) {
        this.siteCourseId = siteCourseId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(String openStatus) {
        this.openStatus = openStatus;
    }

    public String getCenterYear() {
        return centerYear;
    }

    public void setCenterYear(String centerYear) {
        this.centerYear = centerYear;
    }

    public String getCenterType() {
        return centerType;
    }

    public void setCenterType(String centerType) {
        this.centerType = centerType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getProvideUser() {
        return provideUser;
    }

    public void setProvideUser(String provideUser) {
        this.provideUser = provideUser;
    }

    public String getSiteCwid() {
        return siteCwid;
    }

    public void setSiteCwid(String siteCwid) {
        this.siteCwid = siteCwid;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(String downloaded) {
        this.downloaded = downloaded;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(String questionNum) {
        this.questionNum = questionNum;
    }
}
