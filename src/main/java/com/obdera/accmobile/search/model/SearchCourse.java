/*
 * Holds one course's fields as Strings with plain accessors, with no parsing or checks. It is
 * Serializable so that it can travel in an Intent or a Bundle.
 */
package com.obdera.accmobile.search.model;

import java.io.Serializable;

public class SearchCourse implements Serializable {

    private String courseId;
    private String cover;
    private String level;
    /**
     * Stored as text, so arithmetic needs a parse first, and that parse fails on a null or
     * non-numeric value.
     */
    private String price;
    /**
     * A String, so ordering by it compares text: "10" sorts before "9".
     */
    private String sort;
    private String summary;
    private String teacher;
    private String courseName;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }
}
