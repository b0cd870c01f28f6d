/*
 * Keeps each user's searched words in a local SQLite table, with one row per word per user.
 * saveHistory deletes any earlier row before inserting, so the autoincrement _id marks recency;
 * queryHistory orders by _id DESC and caps the result at LIMIT rows. Every method stores and
 * matches a null uid as an empty string.
 */
package com.obdera.accmobile.search.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdera.accmobile.search.model.SearchHistoryItem;
import com.obdera.baseui.activity.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史: the words a user (by uid) searched, each word once, the latest first. A word
 * searched again moves to the top with its new time.
 */
public class SearchHistoryDao {

    private static final String TABLE = "search_history";
    /** At most this many words are shown. */
    private static final int LIMIT = 10;

    private static Helper helper;
    private static Context helperContext;

    /**
     * Synchronized so that two threads cannot both build a helper at the same time.
     */
    private static synchronized SQLiteDatabase db() {
        // The helper is rebuilt whenever BaseApplication.context is a different object from the
        // one it was built with, so the database opens against the current context.
        if (helper == null || helperContext != BaseApplication.context) {
            helperContext = BaseApplication.context;
            helper = new Helper(helperContext);
        }
        return helper.getWritableDatabase();
    }

    /** Saves a word picked from the hot words or the history. */
    public static void saveHistory(String uid, String word, String time) {
        // Null, empty and whitespace-only words are ignored. A word is stored untrimmed, so " a"
        // and "a" are kept as two different words.
        if (word == null || word.trim().length() == 0) {
            return;
        }
        String user = uid == null ? "" : uid;
        SQLiteDatabase db = db();
        // Deleting the old row first keeps each word unique per user. The re-inserted row gets a
        // new, larger _id, which moves it to the top of queryHistory.
        db.delete(TABLE, "sessionKey = ? AND word = ?", new String[]{user, word});
        ContentValues values = new ContentValues();
        values.put("sessionKey", user);
        values.put("word", word);
        values.put("time", time);
        db.insert(TABLE, null, values);
    }

    public static List<SearchHistoryItem> queryHistory(String uid) {
        List<SearchHistoryItem> items = new ArrayList<>();
        Cursor cursor = db().query(TABLE, new String[]{"word", "time"}, "sessionKey = ?",
                new String[]{uid == null ? "" : uid}, null, null, "_id DESC", String.valueOf(LIMIT));
        try {
            while (cursor.moveToNext()) {
                items.add(new SearchHistoryItem(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    public static void deleteHistory(String uid) {
        db().delete(TABLE, "sessionKey = ?", new String[]{uid == null ? "" : uid});
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "search_history.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, sessionKey TEXT, word TEXT, time TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onCreate(db);
        }
    }
}
