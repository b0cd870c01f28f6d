/*
 * A serializable holder for one chapter of a cware: its id, name, sequence, the owning cwId and
 * its videos. CourseService.getChapters fills the videos from COURSE_VIDEO, ordered by sequence.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 课程的一章和它的视频
 */
public class VideoChapter implements Serializable {

    private String chapterID;
    private String chapterName;
    private String sequence;
    /**
     * Together with chapterID, this forms the key that CourseService.saveChapter deletes by before
     * it inserts, so saving the same pair again replaces the row.
     */
    private String cwId;
    /**
     * An ArrayList rather than a List, so setVideos needs that concrete type. The list is null
     * until it is set.
     */
    private ArrayList<Video> videos;

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getCwId() {
        return cwId;
    }

    public void setCwId(String cwId) {
        this.cwId = cwId;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<Video> videos) {
        this.videos = videos;
    }
}
