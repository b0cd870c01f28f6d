/*
 * Holds a category's display name, course-edu id and image URL as strings, set and read through
 * plain accessors with no checks, so any of them may be null.
 */
package com.obdera.accmobile.home.entity;

import java.io.Serializable;

/**
 * 直播分类
 */
public class CategoryItem implements Serializable {

    private String name;
    private String courseEduId;
    private String imageUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCourseEduId() {
        return courseEduId;
    }

    public void setCourseEduId(String courseEduId) {
        this.courseEduId = courseEduId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
