/*
 * Holds one row of the new-format study-action table, filled by column name from a cursor already
 * positioned on that row. It exposes the fields that buildVideoRecordJson places in its video and
 * timebase objects.
 */
package com.obdera.accmobile.oldversionrecord;

import android.database.Cursor;

import com.obdera.framework.log.Logger;

/**
 * 功能：新版听课纪录实体类
 */
public class StudyRecordRow {

    private String TAG = "StudyRecord";
    /**
     * Every field starts as "", and keeps that value when the cursor is null or when a read fails
     * before reaching it.
     */
    private String cwareId = "";
    private String videoId = "";
    private String studyTime = "";
    private String startPoint = "";
    private String endPoint = "";
    private String speed = "";
    private String uid = "";
    private String lastPoint = "";
    private String timeStart = "";
    private String timeEnd = "";
    private String rangeStart = "";
    private String rangeEnd = "";

    public StudyRecordRow() {
    }

    /**
     * 功能：将从本地数据库查询返回的cursor还原成对象
     *
     * @param cursor 从本地数据库查询返回的cursor
     */
    public StudyRecordRow(Cursor cursor) {
        if (cursor != null) {
            try {
                // Columns are read in this order. If one lookup throws, fields already read keep
                // their values and the rest stay "". A SQL NULL column makes getString return
                // null, which replaces the "" default.
                uid = cursor.getString(cursor.getColumnIndex("uid"));
                cwareId = cursor.getString(cursor.getColumnIndex("cwareID"));
                lastPoint = cursor.getString(cursor.getColumnIndex("lastPoint"));
                videoId = cursor.getString(cursor.getColumnIndex("videoID"));
                startPoint = cursor.getString(cursor.getColumnIndex("startPoint"));
                endPoint = cursor.getString(cursor.getColumnIndex("endPoint"));
                speed = cursor.getString(cursor.getColumnIndex("speed"));
                studyTime = cursor.getString(cursor.getColumnIndex("studyTime"));
                timeStart = cursor.getString(cursor.getColumnIndex("timeStart"));
                timeEnd = cursor.getString(cursor.getColumnIndex("timeEnd"));
                rangeStart = cursor.getString(cursor.getColumnIndex("rangeStart"));
                rangeEnd = cursor.getString(cursor.getColumnIndex("rangeEnd"));
            } catch (Exception e) {
                // Errors are logged, not rethrown, so a partly filled row still reaches the
                // caller.
                Logger.error(TAG, e.toString());
            }
        }
    }

    public String getCwareId() {
        return cwareId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getStartPoint() {
        return startPoint;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public String getSpeed() {
        return speed;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public String getRangeEnd() {
        return rangeEnd;
    }

}
