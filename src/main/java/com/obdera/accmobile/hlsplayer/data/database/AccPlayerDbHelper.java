/*
 * Opens the study-time database file at schema version 2 through one shared SQLiteOpenHelper. A
 * new install gets the studytimeCount table, studyendtime column included, from onCreate. A
 * version-1 database gets that column from onUpgrade, but only when the stored table definition
 * lacks it.
 */
package com.obdera.accmobile.hlsplayer.data.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AccPlayerDbHelper extends SQLiteOpenHelper {

    private static AccPlayerDbHelper instance;

    private AccPlayerDbHelper(Context context) {
        super(context, "acc_player.db", null, 2);
    }

    /**
     * Lazily creates the single helper; the Context of the first call is the one it keeps, and any
     * Context passed later is ignored.
     */
    public static AccPlayerDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AccPlayerDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //播放学习时间表
        String studyTimeCount_CreateSQL = "CREATE TABLE IF NOT EXISTS studytimeCount"
                + "(_id integer primary key autoincrement,userID TEXT," + "studydate TEXT,studyTime INTEGER,"
                + "videoID TEXT,syncTask TEXT,studyendtime INTEGER" + ")";
        db.execSQL(studyTimeCount_CreateSQL);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            Cursor cursor = db.rawQuery("select sql from sqlite_master where tbl_name='studytimeCount'", null);
            try {
                if (cursor.moveToFirst()) {
                    String createSQL = cursor.getString(0);
                    String contentLowerCase = createSQL.toLowerCase();
                    // Checking the stored CREATE text first keeps ADD COLUMN from failing on a
                    // table that already has the column; with no studytimeCount entry in
                    // sqlite_master the cursor is empty and nothing is altered.
                    if (!contentLowerCase.contains("studyendtime")) {
                        db.execSQL("alter table studytimeCount add column studyendtime INTEGER");
                    }

                }
            } finally {
                cursor.close();
            }
        }
    }
}
