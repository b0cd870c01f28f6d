/*
 * Copies one row of the user_study_action table from a Cursor into String fields. The constructor
 * reads each column by name at the cursor's current row, and the getters return those values,
 * since nothing changes them afterwards.
 */
package com.obdera.accmobile.course.entity;

import android.database.Cursor;

/** A row of the user_study_action table: one stretch of watching a video. */
public class StudyAction {

    private String cwareId;
    private String videoId;
    private String p1;
    private String p2;
    private String sp;
    private String timeStart;
    private String timeEnd;
    private String rangeEnd;

    public String getCwareId() {
        return cwareId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getP1() {
        return p1;
    }

    public String getP2() {
        return p2;
    }

    public String getSp() {
        return sp;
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

    /**
     * The cursor must already sit on a row. getColumnIndex gives -1 for a column the query did not
     * select, and getString(-1) then fails, so all eight columns must be present. startPoint goes
     * into p1, endPoint into p2 and speed into sp.
     */
    public StudyAction(Cursor cursor) {
        cwareId = cursor.getString(cursor.getColumnIndex("cwareID"));
        videoId = cursor.getString(cursor.getColumnIndex("videoID"));
        p1 = cursor.getString(cursor.getColumnIndex("startPoint"));
        p2 = cursor.getString(cursor.getColumnIndex("endPoint"));
        sp = cursor.getString(cursor.getColumnIndex("speed"));
        timeStart = cursor.getString(cursor.getColumnIndex("timeStart"));
        timeEnd = cursor.getString(cursor.getColumnIndex("timeEnd"));
        rangeEnd = cursor.getString(cursor.getColumnIndex("rangeEnd"));
    }
}
