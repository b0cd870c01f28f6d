/*
 * VideoPoint.getPointEvent fills startTime and endTime but leaves video null.
 */
package com.obdera.accmobile.hlsplayer.entity;

import com.obdera.accmobile.course.entity.CourseVideo;

/**
 * 按知识点播放：视频和起止秒数
 */
public class PointEvent {
    public CourseVideo video;
    public int startTime;
    public int endTime;
}
