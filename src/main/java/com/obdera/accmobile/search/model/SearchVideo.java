/*
 * Holds one video's fields as plain Strings with getters and setters, with no parsing or checks.
 * Because it is Serializable, an instance can be passed between screens in an Intent or a Bundle.
 */
package com.obdera.accmobile.search.model;

import java.io.Serializable;

public class SearchVideo implements Serializable {

    private String author;
    private String cover;
    /**
     * Definition and format are free text; nothing here maps them to fixed values.
     */
    private String definition;
    /**
     * Kept apart from url; nothing here builds a url from the lesson id.
     */
    private String lessonId;
    private String publishTime;
    /**
     * Text with no unit attached here; any numeric use needs a parse that handles null.
     */
    private String size;
    private String teacher;
    private String title;
    /**
     * Held as a String, so a caller that computes or compares durations must parse it first.
     */
    private String duration;
    private String format;
    private String remark;
    private String url;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns null until setUrl has run; the value is not checked.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        // Like every setter here, this stores the given reference unchanged, including null.
        this.url = url;
    }
}
