/*
 * Adds the chapter's video points to the chapter fields it gets from PlayerChapter; the list is
 * stored and returned as given, and is null until set.
 */
package com.obdera.accmobile.hlsplayer.entity;

import java.util.List;

/**
 * 知识点章节和它的知识点
 */
public class Chapter2 extends PlayerChapter {
    private List<VideoPoint> videoPoints;

    public List<VideoPoint> getVideoPoints() {
        return videoPoints;
    }

    public void setVideoPoints(List<VideoPoint> videoPoints) {
        this.videoPoints = videoPoints;
    }

}
