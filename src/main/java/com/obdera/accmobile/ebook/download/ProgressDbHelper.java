/*
 * Opens the SQLite database "progress.db" (schema version 1) with a download_temp table of
 * download path, thread id and downloaded length. getInstance hands out one shared instance per
 * process.
 */
package com.obdera.accmobile.ebook.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 下载进度数据库操作
 */
public class ProgressDbHelper extends SQLiteOpenHelper {
    private static ProgressDbHelper instance;

    private ProgressDbHelper(Context context) {
        super(context, "progress.db", null, 1);
    }

    /**
     * The first caller's context creates the helper; contexts passed on later calls are ignored.
     */
    public static ProgressDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ProgressDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 临时表
        db.execSQL("CREATE TABLE IF NOT EXISTS download_temp (_id integer primary key autoincrement, " +
        		"downpath varchar(100), threadid INTEGER, downlength INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so saved download progress is lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS download_temp");
        onCreate(db);
    }

}
