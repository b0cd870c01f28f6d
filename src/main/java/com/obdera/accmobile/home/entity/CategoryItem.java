package com.obdera.accmobile.home.entity;

import java.io.Serializable;

public class CategoryItem implements Serializable {

    private String courseEduId;
    private String imageUrl;
    private String name;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
