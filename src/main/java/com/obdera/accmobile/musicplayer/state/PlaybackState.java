/*
 * Carries the values a player needs to start as a plain bean, with one getter and setter per field
 * and no checks on any of them.
 */
package com.obdera.accmobile.musicplayer.state;

import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.coursenew.entity.CourseWare;

import java.util.List;

/**
 * 音频播放初始化信息：课件、当前视频、视频列表、标题（课程id）和开始位置
 */
public class PlaybackState {
    private CourseWare cware;
    private CourseVideo currentVideo;
    private List<CourseVideo> videoList;
    private String title;
    /**
     * Starting position; 0 unless set, and the bean accepts any value.
     */
    private int position;

    public CourseWare getCware() {
        return cware;
    }

    public void setCware(CourseWare cware) {
        this.cware = cware;
    }

    public CourseVideo getCurrentVideo() {
        return currentVideo;
    }

    public void setCurrentVideo(CourseVideo currentVideo) {
        this.currentVideo = currentVideo;
    }

    public List<CourseVideo> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<CourseVideo> videoList) {
        this.videoList = videoList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
