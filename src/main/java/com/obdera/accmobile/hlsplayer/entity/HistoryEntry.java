/*
 * Holds one record as plain fields, written through setters of which some pairs differ only in
 * name or case and reach the same field. No setter here writes chapterId, mediaType, mode or
 * planTime, and no getter here reads lastUpdateTime, syncStatus, time or buy. Fields differ in
 * type: nextBeginTime is an int, while planTime, updateTime and the other times are strings kept
 * as given.
 */
package com.obdera.accmobile.hlsplayer.entity;

import java.io.Serializable;

/** Where a user stopped in a video of a course ware (a play-history record), locally and as the server syncs it. */
public class HistoryEntry implements Serializable {

    private String uid;
    private String eduSubjectId;
    private String cwId;
    private String cwareId;
    private String cwareName;
    private String cwareUrl;
    private String cwareImg;
    private String chapterId;
    private String videoId;
    private String videoName;
    private String mediaType;
    private String mode;
    private String planTime;
    /**
     * The only numeric field. setPosition writes it too, so the two setters are interchangeable.
     */
    private int nextBeginTime;
    private String updateTime;
    private String lastUpdateTime;
    private String syncStatus;
    private String time;
    /**
     * Both flags are false until set.
     */
    private boolean free;
    private boolean buy;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getEduSubjectId() {
        return eduSubjectId;
    }

    public void setEduSubjectId(String eduSubjectId) {
        this.eduSubjectId = eduSubjectId;
    }

    public String getCwId() {
        return cwId;
    }

    public void setCwId(String cwId) {
        this.cwId = cwId;
    }

    /**
     * Same field as setCwId; only the case of "id" differs, and whichever runs last wins.
     */
    public void setCwid(String cwId) {
        this.cwId = cwId;
    }

    public String getCwareId() {
        return cwareId;
    }

    public void setCwareId(String cwareId) {
        this.cwareId = cwareId;
    }

    /**
     * Same field as setCwareId, differing only in case.
     */
    public void setCwareid(String cwareId) {
        this.cwareId = cwareId;
    }

    public String getCwareName() {
        return cwareName;
    }

    public void setCwareName(String cwareName) {
        this.cwareName = cwareName;
    }

    public String getCwareUrl() {
        return cwareUrl;
    }

    public void setCwareUrl(String cwareUrl) {
        this.cwareUrl = cwareUrl;
    }

    /**
     * Writes cwareUrl, the field getCwareUrl reads.
     */
    public void setCwareLink(String cwareUrl) {
        this.cwareUrl = cwareUrl;
    }

    /**
     * Reads cwareImg, although its name doesn't match setCwareImg.
     */
    public String getImageUrl() {
        return cwareImg;
    }

    public void setCwareImg(String cwareImg) {
        this.cwareImg = cwareImg;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Same field as setVideoId.
     */
    public void setVideoid(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getMode() {
        return mode;
    }

    public String getPlanTime() {
        return planTime;
    }

    public int getNextBeginTime() {
        return nextBeginTime;
    }

    public void setNextBeginTime(int nextBeginTime) {
        this.nextBeginTime = nextBeginTime;
    }

    public void setPosition(int nextBeginTime) {
        this.nextBeginTime = nextBeginTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }
}
