/*
 * A knowledge-point bean whose fields are strings kept as given, including the start and end times
 * in pointTime and pointTimeEnd. getPointEvent is the one derived value: it converts those two
 * times with TimeUtil.parseTime into a PointEvent. setCwareId is a second writer of cwId, beside
 * setCwId.
 */
package com.obdera.accmobile.hlsplayer.entity;

import com.obdera.framework.util.TimeUtil;

/**
 * 视频知识点：所属课程、章节、视频，名称和起止时间
 */
public class VideoPoint {
    private String cwId;
    private String chapterId;
    private String videoId;
    private String pointId;
    private String pointName;
    private String pointTime;
    private String pointTimeEnd;
    private String demoType;
    private String innerCwareId;
    private String smallListId;

    public String getCwId() {
        return cwId;
    }

    public void setCwId(String cwId) {
        this.cwId = cwId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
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

    public String getPointTime() {
        return pointTime;
    }

    public void setPointTime(String pointTime) {
        this.pointTime = pointTime;
    }

    public String getPointTimeEnd() {
        return pointTimeEnd;
    }

    public void setPointTimeEnd(String pointTimeEnd) {
        this.pointTimeEnd = pointTimeEnd;
    }

    public String getDemoType() {
        return demoType;
    }

    public void setDemoType(String demoType) {
        this.demoType = demoType;
    }

    public String getInnerCwareId() {
        return innerCwareId;
    }

    public void setInnerCwareId(String innerCwareId) {
        this.innerCwareId = innerCwareId;
    }

    public String getSmallListId() {
        return smallListId;
    }

    public void setSmallListId(String smallListId) {
        this.smallListId = smallListId;
    }

    /**
     * Same field as setCwId; whichever call runs last sets cwId.
     */
    public void setCwareId(String cwareId) {
        this.cwId = cwareId;
    }

    /** 播放到该知识点时发出的事件：起止秒数 */
    public PointEvent getPointEvent() {
        // A new event on every call, so a caller can change it without touching this point; its
        // video stays null for the caller to set.
        PointEvent event = new PointEvent();
        // The conversion rules, including the result for a null or malformed time, are TimeUtil's;
        // this method adds no check.
        event.startTime = TimeUtil.parseTime(pointTime);
        event.endTime = TimeUtil.parseTime(pointTimeEnd);
        return event;
    }

}
