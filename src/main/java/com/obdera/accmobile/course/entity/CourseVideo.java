/*
 * Describes one video of a course ware, on top of the download state it inherits from
 * DownloadItem. Several accessors share one backing field. The available, trial and free flag
 * getters all return demoType, and three setters write it, so a flag read depends on which setter
 * ran last. getLastPosition reads nextBeginTime, and isFlagged reads the inherited checked state.
 */
package com.obdera.accmobile.course.entity;

import com.obdera.classroom.cwarepackage.DownloadItem;

/** A video of a course ware: its chapter, play addresses and local download state. */
public class CourseVideo extends DownloadItem {

    private String cwareID;
    /**
     * cwareUrl and updateTime have setters but no getters here, so nothing in this class reads
     * them back.
     */
    private String cwareUrl;
    private String title;
    /**
     * subtitle, imageUrl, liveDate and accessFlag have getters but no setters, so they stay null
     * unless they are filled without the setters.
     */
    private String subtitle;
    private String imageUrl;
    private String pointID;
    private String pointName;
    /**
     * Shared by setDemoType, setTrialFlag and setDebugFlag. For example, setTrialFlag("1")
     * followed by setDebugFlag("0") leaves getFreeFlag() and getAvailableFlag() both returning
     * "0".
     */
    private String demoType;
    /**
     * Kept as text, so comparing two orders as Strings puts "10" before "9".
     */
    private String videoOrder;
    private String videoType;
    private String modTime;
    private String updateTime;
    private String liveDate;
    private String accessFlag;
    private int length;
    private int nextBeginTime;
    private int percent;
    /**
     * Written by setFree but read by no getter here; getFreeFlag goes through demoType instead.
     */
    private boolean free;
    private boolean proxy;
    /**
     * Has a getter but no setter, so it stays false unless it is written without the setters.
     */
    private boolean current;
    private boolean selected;

    public String getCwareID() {
        return cwareID;
    }

    public void setCwareID(String cwareID) {
        this.cwareID = cwareID;
    }

    public void setCwareUrl(String cwareUrl) {
        this.cwareUrl = cwareUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPointID() {
        return pointID;
    }

    /**
     * The setter name uses Id while the getter uses ID, so tools that pair accessors by name see
     * no matching property.
     */
    public void setPointId(String pointID) {
        this.pointID = pointID;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getDemoType() {
        return demoType;
    }

    public void setDemoType(String demoType) {
        this.demoType = demoType;
    }

    public String getVideoOrder() {
        return videoOrder;
    }

    public void setVideoOrder(String videoOrder) {
        this.videoOrder = videoOrder;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getModTime() {
        return modTime;
    }

    public void setModTime(String modTime) {
        this.modTime = modTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getLiveDate() {
        return liveDate;
    }

    public String getAccessFlag() {
        return accessFlag;
    }

    /** "1" when the video may be played: the demotype the video tables keep (ChapterListParser2 sets it as setDebugFlag). */
    public String getAvailableFlag() {
        return demoType;
    }

    /** The trial list's flag of a free lesson: its demotype, which the chapter list's merge copies onto the lesson. */
    public String getTrialFlag() {
        return demoType;
    }

    public void setTrialFlag(String trialFlag) {
        this.demoType = trialFlag;
    }

    public void setDebugFlag(String debugFlag) {
        this.demoType = debugFlag;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getLastPosition() {
        return nextBeginTime;
    }

    public void setNextBeginTime(int nextBeginTime) {
        this.nextBeginTime = nextBeginTime;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public boolean isProxyFile() {
        return proxy;
    }

    public boolean isPlainFile() {
        return proxy;
    }

    public void setProxy(boolean proxy) {
        this.proxy = proxy;
    }

    public boolean isCurrent() {
        return current;
    }

    /**
     * Reads the inherited checked state rather than the selected field, so it can differ from
     * isSelected.
     */
    public boolean isFlagged() {
        return isChecked();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** "1" for a trial (free) video: its demotype, the flag the stored lessons carry. */
    public String getFreeFlag() {
        return demoType;
    }
}
