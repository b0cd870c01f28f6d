/*
 * Opens the audio player from four entry points, each building a CourseWare with courseWare and
 * passing it to open together with a subject id, a video id, a resume time and a download flag.
 * open sends the release broadcast, stores the debug flag in AppPreferences and then starts
 * MusicPlayerActivity with the extras. openTab and openPaper start the player's chapter, download
 * and lecture-note screens. The four entry points differ only in where the courseware fields come
 * from and in the resume time and download flag they pass.
 */
package com.obdera.accmobile.musicplayer.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.hlsplayer.activity.CoursePaperActivity;
import com.obdera.accmobile.hlsplayer.activity.PlayerBottomTabActivity;
import com.obdera.accmobile.hlsplayer.activity.PlayerRightTabActivity;
import com.obdera.accmobile.hlsplayer.data.database.LastPositionDao;
import com.obdera.accmobile.hlsplayer.entity.HistoryEntry;
import com.obdera.accmobile.musicplayer.activity.MusicPlayerActivity;

/**
 * 打开音频播放页（在线、下载、播放记录）及其标签页和讲义。
 * 与视频播放一样，打开前先发出 dlmusic.action_media_realise 广播。
 */
public class MusicPlayerLauncher {

    /**
     * 课程列表中的“听音频”：在线播放，从该课件的历史位置开始
     */
    public static void startMusicPlayer(Context context, String cwId, String cwareId, String cwareName,
                                        String boardId, String cwareUrl, String mobileTitle, String cwareImg,
                                        String eduSubjectId, String subjectName, String courseId, String subjectId,
                                        String videoId, String teacherName, boolean isDebug) {
        // eduSubjectId fills the courseware's subject field; subjectId travels separately as its
        // own extra.
        CourseWare cware = courseWare(cwId, cwareId, cwareName, cwareUrl, cwareImg, courseId, eduSubjectId);
        cware.setBoardId(boardId);
        cware.setMobileTitle(mobileTitle);
        cware.setTeacherName(teacherName);
        // Resume time 0 and download false: online play.
        open(context, cware, subjectId, videoId, 0, false, isDebug);
    }

    /**
     * 下载完成页中的“听音频”：播放已下载的视频
     */
    public static void startPlay(Context context, String cwId, String cwareId, String cwareName,
                                 String boardId, String cwareUrl, String mobileTitle, String cwareImg,
                                 String courseId, String cwareSubject, String reserved, String subjectId,
                                 String videoId, String teacherName, boolean isDebug) {
        CourseWare cware = courseWare(cwId, cwareId, cwareName, cwareUrl, cwareImg, courseId, cwareSubject);
        cware.setBoardId(boardId);
        cware.setMobileTitle(mobileTitle);
        cware.setTeacherName(teacherName);
        // Same fields as startMusicPlayer, but with download true, so the player is told to use
        // the downloaded video.
        open(context, cware, subjectId, videoId, 0, true, isDebug);
    }

    /**
     * 我的学习中的最近播放：按记录的课件和位置继续播放
     */
    public static void start(Context context, String courseId, String cwareSubject, String reserved,
                             String cwareId, String cwareName, String mode, String planTime, String cwareUrl,
                             String cwareImg, String subjectId, int resumeTime, boolean isDebug) {
        // Latest history entry for this courseware; with none, both the cwId and the video id
        // become empty strings and only resumeTime is passed on.
        HistoryEntry record = LastPositionDao.getLatestByCware(cwareId);
        CourseWare cware = courseWare(record != null ? record.getCwId() : "", cwareId, cwareName, cwareUrl, cwareImg, cwareSubject, cwareSubject);
        open(context, cware, subjectId, record != null ? record.getVideoId() : "", resumeTime, false, isDebug);
    }

    /**
     * 播放记录列表中的“听音频”
     */
    public static void launch(Context context, String courseId, String cwareSubject, String reserved,
                              String cwareId, String cwId, String cwareUrl, String videoId, String cwareName,
                              String chapterId, String subjectId, int resumeTime, boolean isDebug) {
        CourseWare cware = courseWare(cwId, cwareId, cwareName, cwareUrl, null, cwareSubject, cwareSubject);
        // Unlike start, the caller supplies the cwId and video id directly, with no history
        // lookup.
        open(context, cware, subjectId, videoId, resumeTime, false, isDebug);
    }

    /**
     * 播放页标签：0 课程章节（右侧目录，其类型 2），2 下载（底部下载页，其类型 1）
     */
    public static void openTab(Activity activity, int type) {
        // Type 0 opens PlayerRightTabActivity with extra 2; any other value, not only 2, opens
        // PlayerBottomTabActivity with extra 1.
        Intent intent = new Intent(activity, type == 0 ? PlayerRightTabActivity.class : PlayerBottomTabActivity.class);
        intent.putExtra("type", type == 0 ? 2 : 1);
        activity.startActivity(intent);
    }

    public static void openPaper(Activity activity, boolean downloadMode, CourseVideo video, CourseWare cware,
                                 boolean isPlaying) {
        // Passes the courseware and video along with the download mode and playing state, under
        // these keys.
        Intent intent = new Intent(activity, CoursePaperActivity.class);
        intent.putExtra("cware", cware);
        intent.putExtra("video", video);
        intent.putExtra("isdownload", downloadMode);
        intent.putExtra("isPlaying", isPlaying);
        activity.startActivity(intent);
    }

    private static CourseWare courseWare(String cwId, String cwareId, String cwareName, String cwareUrl,
                                         String cwareImg, String courseId, String cwareSubject) {
        CourseWare cware = new CourseWare();
        // A null cwId becomes "" and any other is trimmed, so " 12 " becomes "12"; the remaining
        // fields are copied as given, nulls included.
        cware.setCwId(cwId == null ? "" : cwId.trim());
        cware.setCwareId(cwareId);
        cware.setCwareName(cwareName);
        cware.setCwareUrl(cwareUrl);
        cware.setCwareImg(cwareImg);
        cware.setCourseId(courseId);
        cware.setCwareSubject(cwareSubject);
        return cware;
    }

    private static void open(Context context, CourseWare cware, String subjectId, String videoId, int resumeTime,
                             boolean isDownload, boolean isDebug) {
        // Sent with no package set, so every receiver of this action in the system gets it, before
        // the new player screen exists.
        context.sendBroadcast(new Intent("dlmusic.action_media_realise"));
        // Stored before the start, so the player can read it as soon as it is created.
        AppPreferences.setDebugMode(isDebug);
        Intent intent = new Intent(context, MusicPlayerActivity.class);
        intent.putExtra("cware", cware);
        intent.putExtra("subjectid", subjectId);
        intent.putExtra("videoID", videoId);
        intent.putExtra("nextbegintime", resumeTime);
        intent.putExtra("isdownload", isDownload);
        // A context that is not an activity (a service or the application) can start an activity
        // only in a new task; an activity starts it in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
