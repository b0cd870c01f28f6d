package com.obdera.accmobile.jijiao.entity;

import com.obdera.download.model.DownloadTask;

/**
 * 继续教育课程里的一个视频；下载状态、路径等在 DownloadTask 里（0 未下载，1 下载中，3 排队，4 暂停/已下载）
 */
public class Video extends DownloadTask {

    private String videoID;
    private String cwID;
    private String cwareID;
    private String chapterID;
    private String videoName;
    private String videoUrl;
    private String audioUrl;
    private String sequence;
    private String demotype;
    private String isProxy;
    private int mediaType;
    private int fileSize;
    private int length;
    private int studyLength;
    private String playUrl;
    private String videoHDUrl;

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getCwID() {
        return cwID;
    }

    public void setCwID(String cwID) {
        this.cwID = cwID;
    }

    public String getCwareID() {
        return cwareID;
    }

    public void setCwareID(String cwareID) {
        this.cwareID = cwareID;
    }

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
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

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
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

    /** 高清地址；服务器没有给出时为 null，播放普清地址 */
    public String getVideoHDUrl() {
        return videoHDUrl;
    }

    /** 已下载的百分比（文件大小未知时为 0） */
    public int getPercent() {
        return fileSize > 0 ? (int) (getDownloadSize() * 100L / fileSize) : 0;
    }
}
