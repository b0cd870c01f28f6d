/*
 * Holds the audio player's current session in static fields: the courseware and video being
 * played, the title, the teacher name, and downloading and playing flags. There is no instance, so
 * every getter and setter reads or writes one process-wide value. Nothing here resets them; they
 * keep the last values until overwritten or the process ends.
 */
package com.obdera.accmobile.musicplayer.state;

import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.coursenew.entity.CourseWare;

/**
 * 音频播放的当前会话：正在播放的课件和视频，播放页是否打开
 */
public class PlayerSession {
    /**
     * Null until set, so readers must allow for no session yet.
     */
    private static CourseVideo currentVideo;
    private static CourseWare cware;
    private static boolean downloading;
    private static boolean playing;
    private static String title;
    private static String teacherName;

    public static CourseVideo getCurrentVideo() {
        return currentVideo;
    }

    public static void setCurrentVideo(CourseVideo video) {
        currentVideo = video;
    }

    public static CourseWare getCware() {
        return cware;
    }

    public static void setCware(CourseWare courseWare) {
        cware = courseWare;
    }

    public static boolean isDownloading() {
        return downloading;
    }

    public static void setDownloading(boolean isDownloading) {
        downloading = isDownloading;
    }

    public static boolean isPlaying() {
        return playing;
    }

    public static void setPlaying(boolean isPlaying) {
        playing = isPlaying;
    }

    public static String getTitle() {
        return title;
    }

    public static void setTitle(String subjectTitle) {
        title = subjectTitle;
    }

    public static String getTeacherName() {
        return teacherName;
    }

    public static void setTeacherName(String name) {
        teacherName = name;
    }
}
