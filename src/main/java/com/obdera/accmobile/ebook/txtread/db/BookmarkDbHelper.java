/*
 * Provides one process-wide SQLiteOpenHelper for the bookmark database at version 1, creating the
 * markhelper table that BookmarkDao queries.
 */
package com.obdera.accmobile.ebook.txtread.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 电子书书签的数据库
 */

public class BookmarkDbHelper extends SQLiteOpenHelper {
    private static BookmarkDbHelper instance;

    private BookmarkDbHelper(Context context) {
        super(context, "acc_txt_ebook.db", null, 1);
    }

    /**
     * Creates the helper lazily; the context from the first call is kept, and later contexts are
     * ignored.
     */
    public static BookmarkDbHelper getInstance(Context context) {
        if (null == instance) {
            instance = new BookmarkDbHelper(context);
        }
        return instance;
    }

    /**
     * Every column, begin included, is TEXT, and the table has no key or uniqueness constraint.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 书签表
        db.execSQL("CREATE TABLE IF NOT EXISTS markhelper ("
                + "path TEXT,begin TEXT,word TEXT,time TEXT,"
                + "progressValues TEXT,bookId TEXT,bookName TEXT,"
                + "productName TEXT" + ")");
    }

    /**
     * Re-runs onCreate; because of IF NOT EXISTS, an existing markhelper table and its rows stay
     * as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
