/*
 * Exposes one SQLite table of nearby-message rows through Android's ContentProvider interface.
 * onCreate builds the helper that every other method uses to open the database. query, insert,
 * update and delete act only when the request URI equals CONTENT_URI exactly; any other URI gets a
 * null or zero result without touching the database. Writes that change rows notify observers
 * registered with the ContentResolver so they can re-query.
 */
package com.obdera.accmobile.home.service;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * 内容提供者，存储附近消息
 */
public class NearMsgContentProvider extends ContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://com.obdera.chinaacc.phone.nearmsg");

    private NearMsgDbHelper dbHelper;

    /**
     * Opens the database file nearmsg.db, and the version passed in decides whether onUpgrade
     * runs.
     */
    private static class NearMsgDbHelper extends SQLiteOpenHelper {

        public NearMsgDbHelper(Context context, int version) {
            super(context, "nearmsg.db", null, version);
        }

        @Override public void onCreate(SQLiteDatabase db) {
            String sql = "CREATE TABLE nearmsg(_id INTEGER PRIMARY KEY,my_uid LONG,her_uid LONG,her_name TEXT,her_icon TEXT,type INTEGER,date LONG)";
            db.execSQL(sql);
        }

        /**
         * Upgrading drops the nearmsg table and recreates it empty, so existing rows do not
         * survive a version increase.
         */
        @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            String sql = "DROP TABLE IF EXISTS nearmsg";
            db.execSQL(sql);
            onCreate(db);
        }
    }

    @Override public boolean onCreate() {
        // Version 1 is passed here, and raising it triggers the table rebuild in onUpgrade.
        dbHelper = new NearMsgDbHelper(getContext(), 1);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {

        Cursor cursor = null;
        if (CONTENT_URI.equals(uri)) {// uri 一致时，返回 SQLite 的 Cursor
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query("nearmsg", projection, selection, selectionArgs, null,
                    null, sortOrder);
        }

        return cursor;
    }

    /**
     * Returns the same directory MIME type for every URI, including ones the other methods ignore.
     */
    @Override public String getType(Uri uri) {
        return "vnd.android.cursor.dir/nearmsg";
    }

    @Override public Uri insert(Uri uri, ContentValues values) {

        Uri withUri = null;
        if (CONTENT_URI.equals(uri)) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
            long ret = db.insert("nearmsg", "query", values);

            // A positive id becomes a row URI; for example id 5 gives CONTENT_URI with "/5"
            // appended. A negative id raises IllegalArgumentException before any notification is
            // sent.
            if (ret > 0) {
                withUri = Uri.withAppendedPath(CONTENT_URI, String.valueOf(ret));
            }

            if (ret < 0) {
                throw new IllegalArgumentException("Unknown Uri");
            }
            ContentResolver resolver = getContext().getContentResolver();
            resolver.notifyChange(withUri, null);
        }

        return withUri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int ret = 0;
        if (CONTENT_URI.equals(uri)) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ret = db.update("nearmsg", values, selection, selectionArgs);

            // Observers are notified on the collection URI only when at least one row changed.
            if (ret > 0) {
                ContentResolver resolver = getContext().getContentResolver();
                resolver.notifyChange(CONTENT_URI, null);
            }
        }

        return ret;
    }

    @Override public int delete(Uri uri, String selection, String[] selectionArgs) {

        int ret = 0;
        if (CONTENT_URI.equals(uri)) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ret = db.delete("nearmsg", selection, selectionArgs);

            if (ret > 0) {
                ContentResolver resolver = getContext().getContentResolver();
                resolver.notifyChange(CONTENT_URI, null);
            }
        }

        return ret;
    }
}
