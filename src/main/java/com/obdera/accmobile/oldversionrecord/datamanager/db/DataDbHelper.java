/*
 * Creates and holds the SQLite file with the one table for stored upload records, as a single
 * shared instance.
 */
package com.obdera.accmobile.oldversionrecord.datamanager.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataDbHelper extends SQLiteOpenHelper {
    /**
     * Keeps the context given on the first call, and contexts passed later are ignored.
     */
    private static DataDbHelper instance;

    private DataDbHelper(Context context) {
        super(context, "cdeldata.db", null, 1);
    }

    /**
     * DataDbHelper单例
     */
    public static DataDbHelper getInstance(Context ct) {

        if (instance == null) {
            instance = new DataDbHelper(ct);
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each row holds a user id, a record guid, a type and that record's data text.
        String sql = "CREATE TABLE IF NOT EXISTS data_manager(_id integer primary key autoincrement,"
                + "userID TEXT,"
                + "guid TEXT,"
                + "type TEXT,"
                + "data TEXT"
                + ")";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Running the create statement again with IF NOT EXISTS leaves an existing table and its
        // rows unchanged.
        onCreate(db);
    }
}
