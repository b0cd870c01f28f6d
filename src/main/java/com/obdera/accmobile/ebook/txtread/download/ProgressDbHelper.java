/*
 * Singleton SQLiteOpenHelper for the download progress database at version 2. It holds
 * txt_download_temp, one row per download path and thread id with its downloaded length, and
 * txt_local, which stores name and file path pairs.
 */
package com.obdera.accmobile.ebook.txtread.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ProgressDbHelper extends SQLiteOpenHelper {
    private static ProgressDbHelper instance;

    private ProgressDbHelper(Context context) {
        super(context, "txtprogress.db", null, 2);
    }

    /**
     * Creates one helper lazily; the first caller's context is the one kept.
     */
    public static ProgressDbHelper getInstance(Context context) {
        if (null == instance) {
            instance = new ProgressDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS txt_download_temp (_id integer primary key autoincrement, downpath varchar(100), threadid INTEGER, downlength INTEGER)");
        db.execSQL("CREATE TABLE if not exists txt_local"
                + "(_id integer primary key autoincrement,txtname TEXT,txt_file_path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards saved thread progress by dropping txt_download_temp, while txt_local
        // survives because onCreate creates it only if it is missing.
        db.execSQL("DROP TABLE IF EXISTS txt_download_temp");
        onCreate(db);
    }
}
