/*
 * Plain holder for one course-ware file to download. On top of the download task it keeps the ids
 * of the course ware, chapter and video, plain and zip addresses for standard video, HD video and
 * audio, the media type, the size and whether the user ticked it. Each field stays null, 0 or
 * false until its setter is called.
 */
package com.obdera.classroom.cwarepackage;

import com.obdera.download.model.DownloadTask;

/** A file of a course ware to download (a download task): which video of which chapter, the addresses it is served at, its media type, size and selection. */
public class DownloadItem extends DownloadTask {

    private String cwID;
    private String chapterID;
    /**
     * With cwID and chapterID, this places the file within its course ware and chapter.
     */
    private String videoID;
    private String videoName;
    private String videoUrl;
    /**
     * Standard, HD and audio each have a plain address here and a zip address below; which one is
     * fetched is left to the code that reads this item.
     */
    private String videoHDUrl;
    private String audioUrl;
    private String zipVideoUrl;
    private String zipVideoHDUrl;
    private String zipAudioUrl;
    /**
     * Not interpreted here; 0 until set.
     */
    private int mediaType;
    /**
     * An int, so at most 2147483647 in whatever unit the caller sets it in.
     */
    private int fileSize;
    /**
     * The user's selection in a download list; false until set, so new items start unticked.
     */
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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
