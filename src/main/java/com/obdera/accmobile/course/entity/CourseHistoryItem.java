/*
 * Holds one play-history record as plain mutable String fields, each with a getter and setter. No
 * field is checked or converted, so any value, null included, is stored as given and read back
 * unchanged.
 */
package com.obdera.accmobile.course.entity;

/** A play-history record of a video. */
public class CourseHistoryItem {

    private String uid;
    private String cwareId;
    private String cwareUrl;
    private String videoId;
    private String updateTime;
    /**
     * Kept as a String here, while CourseVideo keeps its own nextBeginTime as an int, so moving a
     * value between the two needs a parse or a format.
     */
    private String nextBeginTime;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCwareId() {
        return cwareId;
    }

    public void setCwareId(String cwareId) {
        this.cwareId = cwareId;
    }

    public String getCwareUrl() {
        return cwareUrl;
    }

    public void setCwareUrl(String cwareUrl) {
        this.cwareUrl = cwareUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getNextBeginTime() {
        return nextBeginTime;
    }

    public void setNextBeginTime(String nextBeginTime) {
        this.nextBeginTime = nextBeginTime;
    }
}
