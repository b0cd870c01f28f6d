/*
 * Describes one point inside a chapter: the chapter and point identifiers and names, whether it
 * has an answer, its level and its mastery. All are strings that stay null until set.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

/** Data of HighFrequencyPointItemBean, as the server and the screens hand it over. */
public class HighFrequencyPointItemBean implements Serializable {
    private String chapterID;
    private String chapterName;
    private String pointID;
    private String pointName;
    /**
     * A text flag; test it with equals, since nothing here turns it into a boolean.
     */
    private String hasAnswer;
    /**
     * Stored as a String, while GraspAdvanceBean entries hold pointLevel as a float. Moving a
     * value between them needs Float.parseFloat or String.valueOf, for example 2.5f becomes "2.5".
     */
    private String pointLevel;
    private String mastery;

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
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

    public String getHasAnswer() {
        return hasAnswer;
    }

    public void setHasAnswer(String hasAnswer) {
        this.hasAnswer = hasAnswer;
    }

    public String getPointLevel() {
        return pointLevel;
    }

    public void setPointLevel(String pointLevel) {
        this.pointLevel = pointLevel;
    }

    public String getMastery() {
        return mastery;
    }

    public void setMastery(String mastery) {
        this.mastery = mastery;
    }
}
