/*
 * Carries one teacher's id, name, picture, row number and detail address exactly as the caller set
 * them, and is Serializable so it can be passed intact. The strings start null and rowNum starts
 * at 0.
 */
package com.obdera.accmobile.home.entity;

import java.io.Serializable;

/**
 * 名师
 */
public class TeacherInfo implements Serializable {

    private String teacherId;
    private String name;
    private String image;
    private int rowNum;
    private String url;

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    /**
     * Returns the value stored by setUrl; the getter and setter use different names for the same
     * field.
     */
    public String getDetailUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
