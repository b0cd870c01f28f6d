/*
 * Saves video points and chapters into CourseDatabase with the same update-then-insert pattern,
 * and reads the points of one video back. In debug mode, as reported by AppPreferences, each point
 * read is marked free. Otherwise its demotype comes from the free copy of the video through
 * FreeCourseStore, which gives "0" when there is no such copy.
 */
package com.obdera.accmobile.hlsplayer.data.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.course.database.CourseDatabase;
import com.obdera.accmobile.hlsplayer.entity.PlayerChapter;
import com.obdera.accmobile.hlsplayer.entity.VideoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频观点的保存和读取
 */
public class VideoPointStore {
    /**
     * 保存视频观点到本地数据库
     *
     * @param point 视频观点
     */
    public static void saveVideoPoint(VideoPoint point) {
        // The key fills the where clause in order: course, chapter, point, video. A null point
        // throws here.
        String[] whereArgs = new String[]{point.getCwId(), point.getChapterId(), point.getPointId(), point.getVideoId()};
        ContentValues values = new ContentValues();
        // 课程id
        values.put("cwID", point.getCwId());
        // 视频观点的名字
        values.put("pointName", point.getPointName());
        // 视频观点的时间
        values.put("pointTime", point.getPointTime());
        // 视频id
        values.put("videoID", point.getVideoId());
        values.put("pointTimeEnd", point.getPointTimeEnd());
        // 观点id
        values.put("pointID", point.getPointId());
        // 章节id
        values.put("chapterid", point.getChapterId());
        values.put("demoType", point.getDemoType());
        // 如果存在，则更新
        int result = CourseDatabase.getInstance().update(
                "VIDEO_POINT", values,
                "cwID = ? and  chapterid = ? and pointID = ? and videoID = ?", whereArgs);
        // 插入
        if (result <= 0) {
            // No row has all four ids yet, so one is inserted.
            CourseDatabase.getInstance().insert("VIDEO_POINT", null, values);
        }
    }

    /**
     * 保存章节信息到数据库
     *
     * @param chapter 章节对象
     * @param cwareId 课程id
     */
    public static void saveChapter(PlayerChapter chapter, String cwareId) {
        // A null chapter is ignored.
        if (chapter == null) {
            return;
        }
        String chapterId = chapter.getChapterId();
        // The update matches on the cwareId argument and flag "1", while the stored cwID comes
        // from the chapter. Callers pass the same course id in both; otherwise the update finds
        // nothing and a new row is inserted each time.
        String[] whereArgs = new String[]{cwareId, chapterId, "1"};
        ContentValues values = new ContentValues();
        values.put("cwID", chapter.getCwId());
        // 章节顺序
        values.put("chapterorder", chapter.getChapterOrder());
        // 章节id
        values.put("chapterid", chapter.getChapterId());
        // 章节名
        values.put("chaptertname", chapter.getChapterName());
        // 包含的外键
        values.put("outchapterID", "");
        // Both branches store "1", so freeorder is "1" in either mode.
        if (AppPreferences.isDebugMode()) {
            values.put("freeorder", "1");
        } else {
            values.put("freeorder", "1");
        }
        // 是否免费
        values.put("chapterType", "1");
        // 若存在某章节则更新，否则插入
        int result = CourseDatabase.getInstance().update("chapter", values,
                "cwID = ? and chapterid = ? and chapterType = ?", whereArgs);
        // Writes to the chapter table, not to chapter_free.
        if (result <= 0) {
            CourseDatabase.getInstance().insert("chapter", null, values);
        }

    }

    /**
     * 清除所有视频观点
     *
     * @param cwId 课程id（未使用）
     */
    public static void clearVideoPoints(String cwId) {
        // Deletes every row of VIDEO_POINT, for all courses.
        CourseDatabase.getInstance().execSQL("delete from VIDEO_POINT");
    }

    /**
     * 获取视频的观点列表
     *
     * @param videoId 视频id
     * @param chapterId 视频所属章节id
     * @param cwId 视频所属课程id
     * @return 视频观点列表
     */
    public static List<VideoPoint> getVideoPoints(String videoId, String chapterId, String cwId) {
        // Stays null when no point matches.
        List<VideoPoint> vps = null;
        String sql = "SELECT * FROM VIDEO_POINT WHERE cwID = ? " +
                "AND chapterid = ?AND videoID = ?";
        // The arguments fill the placeholders in order: course, chapter, video.
        Cursor cursor = CourseDatabase.getInstance().rawQuery(sql, new String[]{cwId, chapterId, videoId});
        if (cursor.getCount() > 0) {
            vps = new ArrayList<>();
            while (cursor.moveToNext()) {
                VideoPoint vp = new VideoPoint();
                // 观点名字
                vp.setPointName(cursor.getString(cursor.getColumnIndex("pointName")));
                // 观点时间点
                vp.setPointTime(cursor.getString(cursor.getColumnIndex("pointTime")));
                // 视频id
                vp.setVideoId(cursor.getString(cursor.getColumnIndex("videoID")));
                // 观点结束时间
                vp.setPointTimeEnd(cursor.getString(cursor.getColumnIndex("pointTimeEnd")));
                // 观点id
                vp.setPointId(cursor.getString(cursor.getColumnIndex("pointID")));
                // In debug mode each point is marked "1" without a query. Otherwise each point
                // costs one getVideoDemoType query.
                if (AppPreferences.isDebugMode()) {
                    vp.setDemoType("1");
                } else {
                    // 是否免费
                    vp.setDemoType(FreeCourseStore.getVideoDemoType(cwId, vp.getVideoId()));
                }

                vps.add(vp);
            }
        }
        cursor.close();
        return vps;
    }
}
