/*
 * Holds one teacher record as plain strings, filled through setters and read through getters with
 * no checks or conversion, and is Serializable so the whole object can be passed between
 * components. Every field stays null until its setter runs.
 */
package com.obdera.accmobile.home.entity;

import java.io.Serializable;

/**
 * 明星老师: its page is the mobile url.
 */
public class TeacherEntity implements Serializable {

    private String id;
    private String name;
    private String brief;
    private String mobileUrl;
    private String image;
    private String feature;
    private String row;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    /**
     * Returns the value written by setMobileUrl; there is no getMobileUrl, so this is the only way
     * to read the page address back.
     */
    public String getUrl() {
        return mobileUrl;
    }

    public void setMobileUrl(String mobileUrl) {
        this.mobileUrl = mobileUrl;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getRow() {
        return row;
    }

    public void setRow(String row) {
        this.row = row;
    }
}
