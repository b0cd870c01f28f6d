/*
 * Keeps one resume position per course and video in the video_history table, updating the existing
 * row or inserting one, and reads it back with 0 as the default.
 */
package com.obdera.accmobile.hlsplayer.data.database;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 记录播放位置(视频)的读取和保存
 */
public class VideoHistoryStore {

    /**
     * 保存视频位置
     *
     * @param cwId             课程id
     * @param videoId          视频id
     * @param nextBeginTime    下次开始播放的位置
     */
    public static void saveVideoHistory(String cwId, String videoId, int nextBeginTime) {
        // The key fills the where clause in order: course id, then video id.
        String[] whereArgs = {cwId, videoId};
        ContentValues values = new ContentValues();
        //存课程id
        values.put("cwareid", cwId);

        //存播放位置
        values.put("nextBeginTime", nextBeginTime);

        //存视频id
        values.put("videoID", videoId);
        //如果已经存在，更新数据
        int result = CourseHistoryDatabase.getInstance().update("video_history", values, "cwareid = ? and videoID = ?", whereArgs);

        //不存在则插入
        if (result <= 0) {
            // Zero changed rows means this course/video pair has no row yet.
            CourseHistoryDatabase.getInstance().insert("video_history", null, values);
        }
    }

    /**
     * 获取视频播放位置
     *
     * @param cwareId 课程id
     * @param videoId 视频id
     * @return 播放位置
     */
    public static int getVideoHistory(String cwareId, String videoId) {
        // 0 is returned when no row exists or the query throws.
        int ht = 0;
        try {
            String sql = "select nextBeginTime from video_history where cwareid = ? and videoID = ?";
            Cursor cursor = CourseHistoryDatabase.getInstance().rawQuery(sql, new String[]{cwareId, videoId});
            // If duplicate rows exist, only the first is read.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                ht = cursor.getInt(cursor.getColumnIndex("nextBeginTime"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ht;
    }
}
