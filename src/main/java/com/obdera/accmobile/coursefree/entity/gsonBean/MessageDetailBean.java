/*
 * A plain holder of one subject's routing and image data, filled through its setters or by a JSON
 * mapper. It checks nothing, so every value is kept exactly as given, including a display other
 * than 1 or 2.
 */
package com.obdera.accmobile.coursefree.entity.gsonBean;

import java.io.Serializable;

/** A subject of a major: how it opens (display 1 the subject screen, 2 a web page) and its picture. */
public class MessageDetailBean implements Serializable {

    /**
     * The major and subject IDs are kept as text, so callers compare them as strings rather than
     * numbers.
     */
    private String majorID;
    private String majorName;
    private String subjectID;
    private String subjectName;
    /**
     * A primitive int, so a bean whose display was never set reads 0, which matches neither
     * documented case.
     */
    private int display;
    /**
     * Stored unchecked; nothing here ties it to display.
     */
    private String url;
    private String img;
    private String fixedImg;
    /**
     * Like display, this stays 0 when it is never set.
     */
    private int imgType;

    public String getMajorID() {
        return majorID;
    }

    public void setMajorID(String majorID) {
        this.majorID = majorID;
    }

    public String getMajorName() {
        return majorName;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public String getSubjectID() {
        return subjectID;
    }

    public void setSubjectID(String subjectID) {
        this.subjectID = subjectID;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getFixedImg() {
        return fixedImg;
    }

    public void setFixedImg(String fixedImg) {
        this.fixedImg = fixedImg;
    }

    public int getImgType() {
        return imgType;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }
}
