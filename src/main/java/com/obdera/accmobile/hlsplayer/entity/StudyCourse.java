/*
 * Groups one video's play segments with its ids. getTimebase returns the segment list as a raw
 * List, and getRangeStart and getRangeEnd reduce it to one span through rangeValue. No setter here
 * writes deviceId.
 */
package com.obdera.accmobile.hlsplayer.entity;

import java.util.List;

/**
 * 一个视频待上传的学习记录：课件、视频、版本、时长和它的播放段
 */
public class StudyCourse {
    private String cwareId;
    private String videoId;
    private String versionName;
    private String videoLength;
    private String syncStatus;
    private String deviceId;
    private List<PlaySegment> playSegments;

    public String getCwareId() {
        return cwareId;
    }

    public void setCwareId(String cwareId) {
        this.cwareId = cwareId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public List getTimebase() {
        return playSegments;
    }

    public void setPlaySegments(List<PlaySegment> playSegments) {
        this.playSegments = playSegments;
    }

    /** 所有播放段中最小的视频开始位置 */
    public String getRangeStart() {
        return rangeValue(true);
    }

    /** 所有播放段中最大的视频结束位置 */
    public String getRangeEnd() {
        return rangeValue(false);
    }

    /**
     * Start mode keeps the smallest p1, seeded with Long.MAX_VALUE; end mode keeps the largest p2,
     * seeded with 0, so a negative p2 never wins. Segments 30–90 and 10–40 give "10" and "90". A
     * null or non-numeric position throws NumberFormatException and is skipped. If every p1 is
     * skipped, the MAX_VALUE seed becomes "0", matching the result for a null or empty list.
     */
    private String rangeValue(boolean start) {
        if (playSegments == null || playSegments.isEmpty()) {
            return "0";
        }
        long value = start ? Long.MAX_VALUE : 0;
        for (PlaySegment segment : playSegments) {
            try {
                long v = Long.parseLong(start ? segment.getP1() : segment.getP2());
                value = start ? Math.min(value, v) : Math.max(value, v);
            } catch (NumberFormatException e) {
                // a segment without a position is left out of the range
            }
        }
        return String.valueOf(value == Long.MAX_VALUE ? 0 : value);
    }
}
