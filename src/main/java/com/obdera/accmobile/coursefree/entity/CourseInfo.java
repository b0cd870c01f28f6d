/*
 * Serializable set of text fields describing one course entry: name, code, description, cover,
 * teacher, times, price, level, subject, grade, stage, media addresses, duration, status, remark,
 * category and tags, plus an enabled flag. Values are stored exactly as given, with no checks.
 * Times, price and duration are strings, so any parsing is left to the caller. Every field is a
 * String or a boolean, so default Java serialization covers the whole object.
 */
package com.obdera.accmobile.coursefree.entity;

import java.io.Serializable;

public class CourseInfo implements Serializable {

    /**
     * The enabled flag is false until setEnabled is called.
     */
    private boolean enabled;
    private String name;
    private String code;
    private String description;
    private String coverUrl;
    private String teacher;
    /**
     * Start and end times are plain strings; nothing here orders or compares them.
     */
    private String startTime;
    private String endTime;
    private String price;
    private String level;
    private String subject;
    private String grade;
    private String stage;
    private String videoUrl;
    private String imageUrl;
    /**
     * Duration is text with no unit attached or converted.
     */
    private String duration;
    private String status;
    private String remark;
    private String category;
    /**
     * Tags are held as one string; splitting them into separate tags happens outside this class.
     */
    private String tags;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
