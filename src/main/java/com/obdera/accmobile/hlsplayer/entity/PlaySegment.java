/*
 * Stores positions, speed and clock times as strings, set through descriptive setters and read
 * back through short getters (getP1, getP2, getSp). StudyCourse parses getP1 and getP2 as long
 * values to find its range, so a position that isn't a whole number is skipped there.
 */
package com.obdera.accmobile.hlsplayer.entity;

/**
 * 一段播放记录：视频内起止位置（p1、p2）、倍速（sp）和系统起止时间
 */
public class PlaySegment {
    private String videoTimeStart;
    private String videoTimeEnd;
    private String speed;
    private String sysTimeStart;
    private String sysTimeEnd;

    public String getP1() {
        return videoTimeStart;
    }

    public String getP2() {
        return videoTimeEnd;
    }

    public String getSp() {
        return speed;
    }

    public String getTimeStart() {
        return sysTimeStart;
    }

    public String getTimeEnd() {
        return sysTimeEnd;
    }

    public void setVideoTimeStart(String videoTimeStart) {
        this.videoTimeStart = videoTimeStart;
    }

    public void setVideoTimeEnd(String videoTimeEnd) {
        this.videoTimeEnd = videoTimeEnd;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setSysTimeStart(String sysTimeStart) {
        this.sysTimeStart = sysTimeStart;
    }

    public void setSysTimeEnd(String sysTimeEnd) {
        this.sysTimeEnd = sysTimeEnd;
    }
}
