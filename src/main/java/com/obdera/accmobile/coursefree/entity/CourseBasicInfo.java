/*
 * Serializable holder for one course's summary: name, code, cover image, dates, description,
 * outline, several link addresses, counts, price, notice, teacher, rating, order and label. Each
 * field is a private value with plain getters and setters, so nothing is checked or converted.
 * Dates and price therefore stay as the strings they were set to. Every field is a String or an
 * int, so default Java serialization can write the whole object.
 */
package com.obdera.accmobile.coursefree.entity;

import java.io.Serializable;

public class CourseBasicInfo implements Serializable {
    private String courseName;
    private String courseCode;
    private String coverImage;
    /**
     * Start and end dates are raw strings; this class checks no format and never compares them.
     */
    private String startDate;
    private String endDate;
    private String description;
    private String outline;
    private String shareUrl;
    private String qrCode;
    private String detailUrl;
    private String previewUrl;
    /**
     * Integer counts default to 0 when never set, which reads the same as a real count of zero.
     */
    private int lessonCount;
    /**
     * The price is kept as text, so any arithmetic on it needs the caller to parse it first.
     */
    private String coursePrice;
    private int studentCount;
    private String notice;
    private String teacher;
    /**
     * Rating is a plain int with no range check; it reads 0 until set.
     */
    private int rating;
    /**
     * Sort order is only stored; nothing in this class sorts by it.
     */
    private int sortOrder;
    private String label;

    /**
     * Getters for String fields return null for any field that was never set.
     */
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }


    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public void setLessonCount(int lessonCount) {
        this.lessonCount = lessonCount;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOutline() {
        return outline;
    }

    public void setOutline(String outline) {
        this.outline = outline;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setCoursePrice(String coursePrice) {
        this.coursePrice = coursePrice;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}
