/*
 * Serializable value object for one courseware entry, filled by CourseDataDao from course_cware
 * rows. It holds ids, display text, access and download flags, an expiry date and study progress.
 * Several fields start as empty strings or "0", so a value the DAO never sets reads as that
 * default and not as null.
 */
package com.obdera.accmobile.coursenew.entity;

import java.io.Serializable;

public class CourseWare implements Serializable {
    //课件id
    private String cwId;
    //课件地址
    private String cwareUrl;
    /**
     * Separate from cwareUrl: getCwareLink returns cwareUrl, and this field is read only through
     * getCwareLink2.
     */
    private String cwareLink;
    //课件名称
    private String cwareName;
    /**
     * CourseDataDao's queries never set this field, so objects built there leave it null.
     */
    private String cwareSubject;
    private String teacherName;
    //班级名称
    private String cwClassName;
    private String cwYear;
    //课件标题
    private String cwareTitle;
    private String cwareId;
    private String courseId;
    //是否能在手机端查看
    private String mobileOpen = "0";
    private String boardId = "";
    //是否有下载权限
    private int downloadOpen;
    //课件图片
    private String cwareImg;
    private String sortKey;
    //课件有效期
    private String endDate;
    //是否支持手机听课
    private int isMobileClass = 0;

    /**
     * Filled from the classOrder column by CourseDataDao's queries, and 0 when unset.
     */
    private int classOrder = 0;

    private String siteCourseId;

    private String subtitle = "";


    private String courseOpenExplain;
    private String courseOpenState;

    private String mobileTitle = "";

    private String openTime = "";

    private String cwareCode;
    /**
     * Not stored in course_cware, so it stays false unless set after loading.
     */
    private boolean flagged;

    /**
     * CourseDataDao compares this value with "0" case-insensitively while loading rows.
     */
    private String homeShowYear = "";

    private String cwareIcon;
    private String cwareTag;
    private String note = "";
    private String cwareSource;
    private int position;
    /**
     * Filled from the zbflag column, and an empty string when unset.
     */
    private String zbFlag = "";

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCwareIcon() {
        return cwareIcon;
    }

    public void setCwareIcon(String cwareIcon) {
        this.cwareIcon = cwareIcon;
    }

    public String getZbFlag() {
        return zbFlag;
    }

    public void setZbFlag(String zbFlag) {
        this.zbFlag = zbFlag;
    }

    public String getCwareTag() {
        return cwareTag;
    }

    public void setCwareTag(String cwareTag) {
        this.cwareTag = cwareTag;
    }

    public String getCwareSource() {
        return cwareSource;
    }

    public void setCwareSource(String cwareSource) {
        this.cwareSource = cwareSource;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getCwareCode() {
        return cwareCode;
    }

    public void setCwareCode(String cwareCode) {
        this.cwareCode = cwareCode;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public String getHomeShowYear() {
        return homeShowYear;
    }

    public void setHomeShowYear(String homeShowYear) {
        this.homeShowYear = homeShowYear;
    }

    /**
     * Filled from the progress column as a double, and it stays 0.0 if that read fails.
     */
    private double progress;
    /**
     * Objects built by CourseDataDao never hold 2 here, because rows with specialflag 2 are
     * skipped before they are added.
     */
    private int specialFlag;

    public String getMobileTitle() {
        return mobileTitle;
    }

    public void setMobileTitle(String mobileTitle) {
        this.mobileTitle = mobileTitle;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getCourseOpenExplain() {
        return courseOpenExplain;
    }

    public void setCourseOpenExplain(String courseOpenExplain) {
        this.courseOpenExplain = courseOpenExplain;
    }

    public String getCourseOpenState() {
        return courseOpenState;
    }

    public void setCourseOpenState(String courseOpenState) {
        this.courseOpenState = courseOpenState;
    }

    public int getClassOrder() {

        return classOrder;
    }

    public void setClassOrder(int classOrder) {
        this.classOrder = classOrder;
    }

    public String getBoardId() {
        return boardId;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public void setSiteCourseId(String siteCourseId) {
        this.siteCourseId = siteCourseId;
    }

    public String getCwClassName() {
        return cwClassName;
    }

    public void setCwClassName(String cwClassName) {
        this.cwClassName = cwClassName;
    }

    public String getCwareTitle() {
        return cwareTitle;
    }

    public void setCwareTitle(String cwareTitle) {
        this.cwareTitle = cwareTitle;
    }

    public String getCwYear() {
        return cwYear;
    }

    public void setCwYear(String cwYear) {
        this.cwYear = cwYear;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getCwareName() {
        return cwareName;
    }

    public void setCwareName(String cwareName) {
        this.cwareName = cwareName;
    }

    /**
     * Returns cwareUrl, the value given to setCwareUrl, not the cwareLink field.
     */
    public String getCwareLink() {
        return cwareUrl;
    }

    /**
     * This is the value that getCwareLink returns.
     */
    public void setCwareUrl(String cwareUrl) {
        this.cwareUrl = cwareUrl;
    }


    /**
     * Returns the cwareLink field, which only setCwareLink writes.
     */
    public String getCwareLink2() {
        return cwareLink;
    }

    /**
     * Affects only getCwareLink2; getCwareLink keeps returning cwareUrl.
     */
    public void setCwareLink(String cwareLink) {
        this.cwareLink = cwareLink;
    }

    public void setMobileOpen(String mobileOpen) {
        this.mobileOpen = mobileOpen;
    }

    public String getMobileOpen() {
        return mobileOpen;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCwareSubject() {
        return cwareSubject;
    }

    public void setCwareSubject(String cwareSubject) {
        this.cwareSubject = cwareSubject;
    }

    public String getCwId() {
        return cwId;
    }

    public void setCwId(String cwId) {
        this.cwId = cwId;
    }

    public String getCwareId() {
        return cwareId;
    }

    public void setCwareId(String cwareId) {
        this.cwareId = cwareId;
    }


    public String getCwareImg() {
        return cwareImg;
    }

    public void setCwareImg(String cwareImg) {
        this.cwareImg = cwareImg;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getDownloadOpen() {
        return downloadOpen;
    }

    public void setDownloadOpen(int downloadOpen) {
        this.downloadOpen = downloadOpen;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public int getSpecialFlag() {
        return specialFlag;
    }

    public void setSpecialFlag(int specialFlag) {
        this.specialFlag = specialFlag;
    }

    public int getIsMobileClass() {
        return isMobileClass;
    }

    /**
     * Filled from the isMobileClass column; the field defaults to 0.
     */
    public void setIsMobileClass(int isMobileClass) {
        this.isMobileClass = isMobileClass;
    }
}
