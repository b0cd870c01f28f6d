/*
 * Adds course-specific fields to a DownloadItem: the cware, the order, the demo type, the proxy
 * flag, the length and the study length, plus the chosen play url. CourseService writes most of
 * these fields to COURSE_VIDEO and reads them back, so the shape of that table mirrors this class.
 */
package com.obdera.accmobile.jijiao.entity;

import com.obdera.classroom.cwarepackage.DownloadItem;

/**
 * 继续教育课程里的一个视频：一个课件下载项（章节、地址、媒体类型、大小，下载状态 0 未下载，1 已下载，3 排队/下载中，4 暂停），加上课件、顺序、试听、代理与学习时长
 */
public class Video extends DownloadItem {

    private String cwareID;
    private String sequence;
    private String demotype;
    private String isProxy;
    /**
     * length and studyLength are ints here, but CourseService stores studylength as text and
     * parses it back; an empty or null stored value reads as 0.
     */
    private int length;
    private int studyLength;
    /**
     * CourseService.saveVideo writes videourl and audiourl but not this field, so it is not kept
     * in COURSE_VIDEO and must be set again after the video is loaded.
     */
    private String playUrl;

    public String getCwareID() {
        return cwareID;
    }

    public void setCwareID(String cwareID) {
        this.cwareID = cwareID;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getDemotype() {
        return demotype;
    }

    public void setDemotype(String demotype) {
        this.demotype = demotype;
    }

    public String getIsProxy() {
        return isProxy;
    }

    public void setIsProxy(String isProxy) {
        this.isProxy = isProxy;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getStudyLength() {
        return studyLength;
    }

    public void setStudyLength(int studyLength) {
        this.studyLength = studyLength;
    }

    /** 当前选定的播放地址（视频或音频） */
    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    /** 已下载的百分比（文件大小未知时为 0） */
    public int getPercent() {
        // The fileSize > 0 check avoids division by zero. 100L makes the multiplication run in
        // long, so a large size times 100 cannot wrap before the division. For example, 30,000,000
        // of 60,000,000 gives 3,000,000,000 / 60,000,000 = 50.
        return getFileSize() > 0 ? (int) (getDownloadSize() * 100L / getFileSize()) : 0;
    }
}
