/*
 * Holds one chapter of a course ware: its ids, name, order, its videos and two UI flags. Several
 * fields have two setters with differently cased names, and both write the same field. The
 * demoType field has three setters, and whichever runs last decides what getAvailableFlag returns.
 */
package com.obdera.accmobile.course.entity;

import java.io.Serializable;
import java.util.List;

/** A chapter of a course ware with its videos. */
public class CourseChapter implements Serializable {

    /**
     * IDs, names and orders are stored as strings; nothing here parses or compares them.
     */
    private String cwID;
    private String cwareId;
    private String chapterID;
    private String chapterName;
    private String chapterOrder;
    private String order;
    private String outChapterID;
    private String chapterType;
    private String demoType;
    /**
     * setVideos and setVideoList both store the given list itself, not a copy, so later changes to
     * that list show through getVideoList.
     */
    private List<CourseVideo> videos;
    /**
     * checked and selected are separate flags; setting one leaves the other as it was.
     */
    private boolean checked;
    private boolean selected;

    /**
     * Reads cwID, which setCwID and setCwId both write.
     */
    public String getCwId() {
        return cwID;
    }

    public void setCwID(String cwID) {
        this.cwID = cwID;
    }

    public void setCwId(String cwID) {
        this.cwID = cwID;
    }

    public String getCwareId() {
        return cwareId;
    }

    public void setCwareId(String cwareId) {
        this.cwareId = cwareId;
    }

    /**
     * Reads chapterID, which setChapterID and setChapterId both write.
     */
    public String getChapterId() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public void setChapterId(String chapterID) {
        this.chapterID = chapterID;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getChapterOrder() {
        return chapterOrder;
    }

    public void setChapterOrder(String chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getOutChapterID() {
        return outChapterID;
    }

    /**
     * setOutChapterID and setOutChapterId write the same field.
     */
    public void setOutChapterID(String outChapterID) {
        this.outChapterID = outChapterID;
    }

    public void setOutChapterId(String outChapterID) {
        this.outChapterID = outChapterID;
    }

    public void setChapterType(String chapterType) {
        this.chapterType = chapterType;
    }

    public void setDemoType(String demoType) {
        this.demoType = demoType;
    }

    /**
     * setDemoType, setDebugFlag and setTrialFlag all write demoType; the last one called wins.
     */
    public void setDebugFlag(String debugFlag) {
        this.demoType = debugFlag;
    }

    /**
     * Returns demoType, whichever of its three setters wrote it last.
     */
    public String getAvailableFlag() {
        return demoType;
    }

    public List<CourseVideo> getVideoList() {
        return videos;
    }

    public void setVideos(List<CourseVideo> videos) {
        this.videos = videos;
    }

    public void setVideoList(List<CourseVideo> videos) {
        this.videos = videos;
    }

    /**
     * Same value as isChecked.
     */
    public boolean isFlagged() {
        return checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTrialFlag(String trialFlag) {
        this.demoType = trialFlag;
    }
}
