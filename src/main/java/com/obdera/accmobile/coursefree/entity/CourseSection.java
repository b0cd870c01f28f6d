/*
 * Serializable record of one course section: name, code, title, address, duration, status, order,
 * remark, tag, level and note, all stored as strings. Setters store values unchanged, and fields
 * that were never set read as null.
 */
package com.obdera.accmobile.coursefree.entity;

import java.io.Serializable;

public class CourseSection implements Serializable {

    private String sectionName;
    private String sectionCode;
    private String sectionTitle;
    private String sectionUrl;
    /**
     * Duration is kept as text, with no unit conversion here.
     */
    private String sectionDuration;
    /**
     * Status is free text; no set of allowed values is enforced.
     */
    private String sectionStatus;
    /**
     * The order is a string, so comparing sections by it compares text, and "10" sorts before "9".
     */
    private String sectionOrder;
    private String sectionRemark;
    private String sectionTag;
    private String sectionLevel;
    private String sectionNote;

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setSectionCode(String sectionCode) {
        this.sectionCode = sectionCode;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public void setSectionUrl(String sectionUrl) {
        this.sectionUrl = sectionUrl;
    }

    public String getSectionDuration() {
        return sectionDuration;
    }

    public void setSectionDuration(String sectionDuration) {
        this.sectionDuration = sectionDuration;
    }

    public String getSectionStatus() {
        return sectionStatus;
    }

    public void setSectionStatus(String sectionStatus) {
        this.sectionStatus = sectionStatus;
    }

    public void setSectionOrder(String sectionOrder) {
        this.sectionOrder = sectionOrder;
    }

    public void setSectionRemark(String sectionRemark) {
        this.sectionRemark = sectionRemark;
    }

    public void setSectionTag(String sectionTag) {
        this.sectionTag = sectionTag;
    }

    public void setSectionLevel(String sectionLevel) {
        this.sectionLevel = sectionLevel;
    }

    public String getSectionNote() {
        return sectionNote;
    }

    public void setSectionNote(String sectionNote) {
        this.sectionNote = sectionNote;
    }
}
