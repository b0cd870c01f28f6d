/*
 * Holds one selectable item with an id, name, sequence, chapter id and checked state, all as plain
 * fields with getters and setters.
 */
package com.obdera.accmobile.newexam.entity;

/**
 * 知识点练习
 */

public class Point {
    /**
     * A boxed Boolean set to false at creation, so getIsChecked returns false for a new object. It
     * becomes null only if setIsChecked(null) is called, and unboxing it then throws
     * NullPointerException.
     */
    private Boolean isChecked = false;
    private String pointId;
    private String pointName;
    /**
     * A String, so sorting by it is textual: "10" comes before "9".
     */
    private String sequence;
    private String chapterID;

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public Boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(Boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }
}
