/*
 * Defines course_history.db at schema version 2 with four tables: LAST_POSITION and
 * LAST_POSITION_FREE with identical columns, study_action, and video_history. A fresh install
 * builds all four in onCreate, while a version-1 database already has the first three and gets
 * video_history from onUpgrade. The context comes from BaseVolleyApplication.context, so that
 * field must be set before the first getInstance call.
 */
package com.obdera.accmobile.hlsplayer.data.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdera.framework.BaseVolleyApplication;

public class CourseHistoryDbHelper extends SQLiteOpenHelper {

    private static CourseHistoryDbHelper instance;

    public CourseHistoryDbHelper() {
        super(BaseVolleyApplication.context, "course_history.db", null, 2);
    }

    /**
     * Lazily builds the one helper that CourseHistoryDatabase opens.
     */
    public static CourseHistoryDbHelper getInstance() {
        if (instance == null) {
            instance = new CourseHistoryDbHelper();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String position_CreateSQL = "CREATE TABLE IF NOT EXISTS LAST_POSITION"
                + "(_id integer primary key autoincrement,uid TEXT,cwareid TEXT,videoid TEXT,"
                + "nextBegineTime INTEGER,updateTime NUMERIC,cwID TEXT," + "cwareUrl TEXT,synstatus TEXT,eduSubjectID TEXT,"
                + "cwareName TEXT,videoName TEXT,cwareImg TEXT" + ")";
        db.execSQL(position_CreateSQL);

        String positionFree_CreateSQL = "CREATE TABLE IF NOT EXISTS LAST_POSITION_FREE"
                + "(_id integer primary key autoincrement,uid TEXT,cwareid TEXT,videoid TEXT,"
                + "nextBegineTime INTEGER,updateTime NUMERIC,cwID TEXT," + "cwareUrl TEXT,synstatus TEXT,eduSubjectID TEXT,"
                + "cwareName TEXT,videoName TEXT,cwareImg TEXT" + ")";
        db.execSQL(positionFree_CreateSQL);

        String action_createSQL = "CREATE TABLE IF NOT EXISTS study_action"
                + "(_id integer primary key autoincrement,uid TEXT,cwareID TEXT,videoID TEXT,"
                + "systimeStart TEXT,sysTimeEnd TEXT,videoTimeStart TEXT,"
                + "videoTimeEnd TEXT,speed TEXT,updateTime NUMERIC," + "videolenth TEXT,synstatus TEXT,recordRandom TEXT" + ")";
        db.execSQL(action_createSQL);

        // Created here too, so a new install at version 2 has the table without going through
        // onUpgrade.
        String videoHistory_createSQL = "CREATE TABLE IF NOT EXISTS video_history (_id integer primary key autoincrement,cwareid TEXT,nextBeginTime INTEGER,videoID TEXT )";
        db.execSQL(videoHistory_createSQL);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            // IF NOT EXISTS makes this step harmless when the table is already present.
            String videoHistory_createSQL = "CREATE TABLE IF NOT EXISTS video_history (_id integer primary key autoincrement,cwareid TEXT,nextBeginTime INTEGER,videoID TEXT)";
            db.execSQL(videoHistory_createSQL);
        }
    }
}
