package com.obdera.classroom.cwarepackage;

import java.io.Serializable;

/** A file of a course ware to download: the addresses it is served at, the one chosen, where it goes and how far it got. */
public class DownloadItem implements Serializable {

    private String cwID;
    private String chapterID;
    private String videoID;
    private String videoName;
    private String fileName;
    private String downloadUrl;
    private String videoUrl;
    private String videoHDUrl;
    private String audioUrl;
    private String zipVideoUrl;
    private String zipVideoHDUrl;
    private String zipAudioUrl;
    private String downloadPath;
    private int mediaType;
    private int fileSize;
    private int downloadSize;
    private boolean checked;

    public String getCwID() {
        return cwID;
    }

    public void setCwID(String cwID) {
        this.cwID = cwID;
    }

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoHDUrl() {
        return videoHDUrl;
    }

    public void setVideoHDUrl(String videoHDUrl) {
        this.videoHDUrl = videoHDUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getZipVideoUrl() {
        return zipVideoUrl;
    }

    public void setZipVideoUrl(String zipVideoUrl) {
        this.zipVideoUrl = zipVideoUrl;
    }

    public String getZipVideoHDUrl() {
        return zipVideoHDUrl;
    }

    public void setZipVideoHDUrl(String zipVideoHDUrl) {
        this.zipVideoHDUrl = zipVideoHDUrl;
    }

    public String getZipAudioUrl() {
        return zipAudioUrl;
    }

    public void setZipAudioUrl(String zipAudioUrl) {
        this.zipAudioUrl = zipAudioUrl;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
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

    public int getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(int downloadSize) {
        this.downloadSize = downloadSize;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
