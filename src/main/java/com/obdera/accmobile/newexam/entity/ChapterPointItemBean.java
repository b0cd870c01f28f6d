/*
 * One point of a chapter: six text values with plain accessors. It keeps its own chapterID, so an
 * item still knows its chapter when it is handled apart from the ChapterPointBean reply.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

/** Data of ChapterPointItemBean, as the server and the screens hand it over. */
public class ChapterPointItemBean implements Serializable {
    private String chapterID;
    private String pointID;
    private String pointName;
    private String isBizCode;
    /**
     * mastery and pointLevel are Strings; any numeric use needs parsing by the caller, with null
     * handled for an instance where they were never set.
     */
    private String mastery;
    private String pointLevel;

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public String getPointID() {
        return pointID;
    }

    public void setPointID(String pointID) {
        this.pointID = pointID;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getIsBizCode() {
        return isBizCode;
    }

    public void setIsBizCode(String isBizCode) {
        this.isBizCode = isBizCode;
    }

    public String getMastery() {
        return mastery;
    }

    public void setMastery(String mastery) {
        this.mastery = mastery;
    }

    public String getPointLevel() {
        return pointLevel;
    }

    public void setPointLevel(String pointLevel) {
        this.pointLevel = pointLevel;
    }
}
