/*
 * Starts the player, right tab and paper screens with the intent extras each one reads. Each
 * method that opens CoursePlayerActivity first sends the "dlmusic.action_media_realise" broadcast
 * and stores isDebug through AppPreferences.setDebugMode. It then packs the course ware fields
 * into a CourseWare and sets extras such as "cware", "subjectid", "videoID" and "isdownload". Two
 * of the startCoursePlayer overloads look data up first and then delegate: one reads the last
 * position from LastPositionDao, the other checks CourseBuyDao. The remaining methods open the
 * right tab, paper, proxy, small and URL screens with their own extras.
 */
package com.obdera.accmobile.hlsplayer.hash;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.coursenew.db.CourseBuyDao;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.accmobile.hlsplayer.activity.CoursePaperActivity;
import com.obdera.accmobile.hlsplayer.activity.CoursePaperListActivity;
import com.obdera.accmobile.hlsplayer.activity.CoursePlayerActivity;
import com.obdera.accmobile.hlsplayer.activity.CourseProxyPlayerActivity;
import com.obdera.accmobile.hlsplayer.activity.PlayerRightTabActivity;
import com.obdera.accmobile.hlsplayer.activity.PlayerSmallActivity;
import com.obdera.accmobile.hlsplayer.activity.PlayerUrlActivity;
import com.obdera.accmobile.hlsplayer.data.database.LastPositionDao;
import com.obdera.accmobile.hlsplayer.entity.HistoryEntry;
import com.obdera.accmobile.hlsplayer.entity.HlsVideoItem;
import com.obdera.accmobile.school.entity.gson.MakeUpWare;

import java.util.ArrayList;

public class PlayerNavigator {

    public static void startOnlinePlayer(Context context, String courseId, String cwareSubject, String reserved, String videoId,
                                  String cwId, String cwareUrl, String cwareId, String cwareName, String cwareImg,
                                  String subjectId, int resumeTime, boolean isDebug) {
        Intent intent = new Intent(context, CoursePlayerActivity.class);
        AppPreferences.setDebugMode(isDebug);
        context.sendBroadcast(new Intent("dlmusic.action_media_realise"));
        intent.putExtra("videoID", videoId);
        // The resume point travels as "nextbegintime"; here it is always set, unlike the overload
        // that sets it only after a history hit.
        intent.putExtra("nextbegintime", resumeTime);

        CourseWare cware = new CourseWare();
        cware.setCourseId(courseId);
        cware.setCwareSubject(cwareSubject);
        cware.setCwareUrl(cwareUrl);
        // cwId is trimmed, so a null cwId throws NullPointerException here. The other strings are
        // stored as given.
        cware.setCwId(cwId.trim());
        cware.setCwareId(cwareId);
        cware.setCwareName(cwareName);
        cware.setCwareImg(cwareImg);

        // The "courseid" extra carries reserved, while courseId goes only into the CourseWare.
        intent.putExtra("courseid", reserved);
        intent.putExtra("cware", cware);
        intent.putExtra("subjectid", subjectId);
        intent.putExtra("isdownload", false);
        context.startActivity(intent);
    }

    /**
     * Resumes a course ware from its play history (the Study tab's last-video card, a subject's
     * "continue"): the player opens the video and position last watched in it.
     */
    public static void startCoursePlayer(Context context, String eduSubjectId, String cwareSubject, String reserved,
                                         String cwareId, String cwareName, String mode, String planTime,
                                         String cwareUrl, String cwareImg, String subjectId, int position, boolean isDebug) {
        // When no record exists, cwId is empty. The delegate receives an empty boardId,
        // mobileTitle and videoId, so its own resume lookup runs only when isDebug is true.
        HistoryEntry record = LastPositionDao.getLatestByCware(cwareId);
        String cwId = record != null ? record.getCwId() : "";
        startCoursePlayer(context, cwId, cwareId, cwareName, "", cwareUrl, "", cwareImg, eduSubjectId, cwareSubject,
                reserved, subjectId, "", isDebug);
    }

    /** Opens a video of a watch-history row where it stopped, as bought when its subject is among the user's bought ones. */
    public static void startCoursePlayer(Context context, String eduSubjectId, String courseId, String reserved,
                                         String cwareId, String cwId, String cwareUrl, String videoId, String cwareName,
                                         String chapterId, String subjectId, int position, String mediaType) {
        boolean bought = false;
        for (SubjectInfo2 subject : CourseBuyDao.getCourseBuys(AppPreferences.getUid())) {
            // bought starts false and becomes true on the first subject whose eduSubjectId
            // matches; |= keeps it true after that. A null eduSubjectId throws here unless the
            // list is empty.
            bought |= eduSubjectId.equals(subject.getEduSubjectId());
        }
        // bought is passed as isDebug, so startOnlinePlayer stores it with setDebugMode.
        // eduSubjectId fills both the courseId and cwareSubject slots, and cwareImg is empty.
        startOnlinePlayer(context, eduSubjectId, eduSubjectId, reserved, videoId, cwId, cwareUrl, cwareId, cwareName, "",
                subjectId, position, bought);
    }

    public static void startDownloadPlayer(Context context, String cwId, String cwareId, String cwareName,
                                           String cwareUrl, String mobileTitle, String cwareImg, String courseId,
                                           String cwareSubject, String reserved, String videoId, boolean isDebug) {
        Intent intent = new Intent(context, CoursePlayerActivity.class);
        context.sendBroadcast(new Intent("dlmusic.action_media_realise"));
        AppPreferences.setDebugMode(isDebug);

        CourseWare cware = new CourseWare();
        cware.setCourseId(courseId);
        cware.setCwareSubject(cwareSubject);
        cware.setCwId(cwId);
        cware.setCwareId(cwareId);
        cware.setCwareName(cwareName);
        cware.setCwareImg(cwareImg);
        cware.setCwareUrl(cwareUrl);
        cware.setMobileTitle(mobileTitle);

        // Unlike the online entries, no "courseid" extra is set, subjectid is empty, isdownload is
        // true and no nextbegintime is sent.
        intent.putExtra("cware", cware);
        intent.putExtra("subjectid", "");
        intent.putExtra("videoID", videoId);
        intent.putExtra("isdownload", true);
        context.startActivity(intent);
    }

    public static void startCoursePlayer(Context context, String cwId, String cwareId, String cwareName,
                                         String boardId, String cwareUrl, String mobileTitle, String cwareImg,
                                         String courseId, String cwareSubject, String reserved, String subjectId, String videoId, boolean isDebug) {
        // Besides the common CourseWare fields, this overload also fills boardId and mobileTitle.
        // The history-based overload above delegates to it.
        Intent intent = new Intent(context, CoursePlayerActivity.class);
        context.sendBroadcast(new Intent("dlmusic.action_media_realise"));

        // Without an explicit video, resume from the last watched position of this cware
        if (TextUtils.isEmpty(videoId) && isDebug) {
            // The lookup runs only when videoId is empty and isDebug is true. In every other case
            // the given videoId, possibly empty, is sent as is.
            HistoryEntry record = LastPositionDao.getLatestByCware(cwareId);
            if (record != null) {
                videoId = record.getVideoId();
                // nextbegintime is set only when a record is found; otherwise the extra is absent.
                intent.putExtra("nextbegintime", record.getNextBeginTime());
            }
        }

        // setDebugMode runs after the lookup, so the check above uses the argument rather than the
        // previously stored flag.
        AppPreferences.setDebugMode(isDebug);
        CourseWare cware = new CourseWare();
        cware.setCourseId(courseId);
        cware.setCwareSubject(cwareSubject);
        cware.setCwId(cwId);
        cware.setCwareId(cwareId);
        cware.setCwareName(cwareName);
        cware.setCwareImg(cwareImg);
        cware.setBoardId(boardId);
        cware.setCwareUrl(cwareUrl);
        cware.setMobileTitle(mobileTitle);

        intent.putExtra("courseid", reserved);
        intent.putExtra("cware", cware);
        intent.putExtra("subjectid", subjectId);
        intent.putExtra("videoID", videoId);
        intent.putExtra("isdownload", false);
        context.startActivity(intent);
    }

    public static void openRightTab(Context context, int position) {
        Intent intent = new Intent(context, PlayerRightTabActivity.class);
        // The position argument is sent under the "type" key.
        intent.putExtra("type", position);
        context.startActivity(intent);
    }

    public static void openRightTabWithList(Context context, String selectedId, ArrayList<HlsVideoItem> videoList, int position) {
        Intent intent = new Intent(context, PlayerRightTabActivity.class);
        intent.putExtra("type", position);
        // An ArrayList matches the Serializable overload of putExtra, so the HlsVideoItem elements
        // must be serializable for the intent to be delivered.
        intent.putExtra("videoList", videoList);
        intent.putExtra("videoID", selectedId);
        context.startActivity(intent);
    }

    public static void openPaper(Context context, CourseWare cware, CourseVideo video) {
        Intent intent = new Intent(context, CoursePaperActivity.class);
        intent.putExtra("cware", cware);
        intent.putExtra("video", video);
        context.startActivity(intent);
    }

    public static void openPaperList(Context context, String cwareId, String cwId, String cwareUrl,
                                     String subjectId, String courseId, String cwareSubject, String reserved,
                                     String mobileTitle, String cwareName, String cwYear, boolean isDebug) {
        Intent intent = new Intent(context, CoursePaperListActivity.class);
        // Stores isDebug but, unlike the player entries, sends no media broadcast. The "courseid"
        // extra carries reserved.
        AppPreferences.setDebugMode(isDebug);

        CourseWare cware = new CourseWare();
        cware.setCwareId(cwareId);
        cware.setCwYear(cwYear);
        cware.setCwId(cwId);
        cware.setCwareUrl(cwareUrl);
        cware.setMobileTitle(mobileTitle);
        cware.setCwareName(cwareName);
        cware.setCourseId(courseId);
        cware.setCwareSubject(cwareSubject);

        intent.putExtra("courseid", reserved);
        intent.putExtra("cware", cware);
        intent.putExtra("subjectid", subjectId);
        context.startActivity(intent);
    }

    public static void openProxyPlayer(Context context, ArrayList<MakeUpWare.WareListEntity> wareList,
                                       int wareIndex, int videoIndex, HlsVideoItem video) {
        context.sendBroadcast(new Intent("dlmusic.action_media_realise"));
        Intent intent = new Intent(context, CourseProxyPlayerActivity.class);
        // wareIndex is sent under "tag". The ware list goes through the Serializable overload,
        // like videoList in openRightTabWithList.
        intent.putExtra("tag", wareIndex);
        intent.putExtra("videoIndex", videoIndex);
        intent.putExtra("wareListEntityList", wareList);
        intent.putExtra("video", video);
        context.startActivity(intent);
    }

    public static void openSmallPlayer(Context context, String url, String videoId, int position) {
        Intent intent = new Intent(context, PlayerSmallActivity.class);
        context.sendBroadcast(new Intent("dlmusic.action_media_realise"));
        // videoId is sent as the "title" extra and position as "type".
        intent.putExtra("url", url);
        intent.putExtra("title", videoId);
        intent.putExtra("type", position);
        context.startActivity(intent);
    }

    public static void openUrlPlayer(Context context, String videoId, String cwareUrl) {
        Intent intent = new Intent(context, PlayerUrlActivity.class);
        intent.putExtra("videoID", videoId);
        // cwareUrl goes out under the "cwareID" key.
        intent.putExtra("cwareID", cwareUrl);
        context.startActivity(intent);
    }
}
