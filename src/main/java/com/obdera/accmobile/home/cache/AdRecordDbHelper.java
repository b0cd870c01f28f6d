package com.obdera.accmobile.home.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the SQLite file acc_adrecord.db at schema version 1 through one shared helper instance. On
 * creation it makes the adrecord table: an autoincrement _id, TEXT columns for each popup field,
 * and userID.
 */
public class AdRecordDbHelper extends SQLiteOpenHelper {

    private static AdRecordDbHelper instance = null;

    private AdRecordDbHelper(Context context) {
        super(context, "acc_adrecord.db", null, 1);
    }

    public static AdRecordDbHelper getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used; later contexts are ignored once the
            // instance exists.
            instance = new AdRecordDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // 广告弹窗表
        String sql = "CREATE TABLE IF NOT EXISTS adrecord(_id integer primary key autoincrement,popup TEXT,popupClick TEXT,popupImg TEXT,"
                + "popupLimit TEXT,popupTime TEXT, popupType TEXT,popupUrl TEXT,currentTime TEXT,userID TEXT"
                + ")";
        sqLiteDatabase.execSQL(sql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Reruns the CREATE TABLE IF NOT EXISTS statement, so an existing table and its rows are
        // left exactly as they are.
        onCreate(sqLiteDatabase);
    }
}
