/*
 * Holds one banner entry: its picture, its title and the target a tap opens, by link or by course,
 * subject, course ware or video id. Every field is a string except sort. Several getters use names
 * other than their fields, and some fields are read by two getters, so one setter can change more
 * than one getter's result. The class only stores values; it does no parsing or checking.
 */
package com.obdera.accmobile.course.entity;

import java.io.Serializable;

/** A picture card (banner) and what tapping it opens. */
public class CourseBanner implements Serializable {

    /**
     * Every field starts as null, and sort as 0, until its setter runs.
     */
    private String id;
    private String imgUrl;
    private String imgName;
    private String imgState;
    private String linkUrl;
    private String typeFlag;
    private String columnType;
    private String courseEduId;
    private String majorName;
    private String courseId;
    private String eduSubjectId;
    private String subjectId;
    private String cwareId;
    private String videoId;
    private String thumbnail;
    private String subtitle;
    private String courseNum;
    private int sort;

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Reads imgUrl, which setImgUrl writes.
     */
    public String getImageUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * The title is the picture's name, imgName.
     */
    public String getTitle() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public void setImgState(String imgState) {
        this.imgState = imgState;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * The link type is stored in typeFlag.
     */
    public String getLinkType() {
        return typeFlag;
    }

    public void setTypeFlag(String typeFlag) {
        this.typeFlag = typeFlag;
    }

    /**
     * The course type is stored in columnType.
     */
    public String getCourseType() {
        return columnType;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    /**
     * getEduId and getModuleId both return courseEduId, so setCourseEduId changes both.
     */
    public String getEduId() {
        return courseEduId;
    }

    public String getModuleId() {
        return courseEduId;
    }

    public void setCourseEduId(String courseEduId) {
        this.courseEduId = courseEduId;
    }

    /**
     * getEduName and getModuleName both return majorName.
     */
    public String getEduName() {
        return majorName;
    }

    public String getModuleName() {
        return majorName;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setEduSubjectId(String eduSubjectId) {
        this.eduSubjectId = eduSubjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getCwareId() {
        return cwareId;
    }

    public void setCwareId(String cwareId) {
        this.cwareId = cwareId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCourseNum() {
        return courseNum;
    }

    /**
     * Same value as getCourseNum.
     */
    public String getNum() {
        return courseNum;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
