/*
 * Keeps the study records waiting for upload in one SQLite table, opened lazily through a shared
 * helper. save writes a record keyed by its unique guid, delete removes one by guid, and the query
 * methods read records back in insertion order (by _id), optionally filtered by type and cut to a
 * range.
 */
package com.obdera.datamanager.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdera.datamanager.data.UploadRecord;
import com.obdera.framework.BaseVolleyApplication;

import java.util.ArrayList;
import java.util.List;

/** The study records waiting for upload, in the app's database "upload_record.db". */
public class UploadRecordStore {

    private static final String TABLE = "upload_record";
    /**
     * Created on the first db() call and kept for the life of the process.
     */
    private static Helper helper;

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "upload_record.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // guid is UNIQUE, so at most one row holds any record id, and the replace in save
            // relies on this.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE, "
                    + "type TEXT, uid TEXT, online TEXT, data TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Synchronized so that two threads racing on the first call build only one helper.
     */
    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new Helper(BaseVolleyApplication.context);
        }
        return helper.getWritableDatabase();
    }

    public static void save(UploadRecord record) {
        ContentValues v = new ContentValues();
        v.put("guid", record.getGuid());
        v.put("type", record.getType());
        v.put("uid", record.getUid());
        v.put("online", record.getOnline());
        v.put("data", record.getData());
        // A record whose guid is already stored replaces the old row. In SQLite this deletes the
        // old row and inserts a new one, so it gets a new _id and moves to the end of the order.
        db().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void delete(String guid) {
        db().delete(TABLE, "guid = ?", new String[]{guid});
    }

    private static List<UploadRecord> query(String where, String[] args, String limit) {
        List<UploadRecord> list = new ArrayList<UploadRecord>();
        // Ordering by _id returns records oldest first. Columns are read by index below, so they
        // must stay in this order.
        Cursor c = db().query(TABLE, new String[]{"guid", "type", "uid", "online", "data"}, where, args, null, null,
                "_id", limit);
        try {
            while (c.moveToNext()) {
                UploadRecord r = new UploadRecord();
                r.setGuid(c.getString(0));
                r.setType(c.getString(1));
                r.setUid(c.getString(2));
                r.setOnline(c.getString(3));
                r.setData(c.getString(4));
                list.add(r);
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            c.close();
        }
        return list;
    }

    public static List<UploadRecord> queryAll() {
        return query(null, null, null);
    }

    public static List<UploadRecord> queryByType(String type) {
        return query("type = ?", new String[]{type}, null);
    }

    /** The records of the type from position start to end (both counted from 0, end included). */
    public static List<UploadRecord> queryRange(String type, String start, String end) {
        int from = Integer.parseInt(start);
        // Example: start "2" and end "5" give from 2 and count 4, so the LIMIT "2,4" returns
        // positions 2 through 5. A non-numeric start or end throws NumberFormatException.
        int count = Integer.parseInt(end) - from + 1;
        return query("type = ?", new String[]{type}, from + "," + count);
    }
}
