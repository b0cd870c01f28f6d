package com.obdera.accmobile.ebook;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.accmobile.ebook.db.DatabaseHelper;
import com.obdera.accmobile.ebook.db.DatabaseManager;
import com.obdera.framework.db.BaseDatabase;

import java.lang.reflect.Field;

/**
 * The e-book tables for a test. DatabaseHelper's database name is blank in the source (left as
 * written), and a blank name opens no file, so a test hands the e-book DAOs the same tables
 * (DatabaseHelper.onCreate) in an in-memory database.
 */
public final class EbookTestDatabase {
    private EbookTestDatabase() {
    }

    public static void open(Context context) throws Exception {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        DatabaseHelper.getInstance(context).onCreate(db);
        Field field = BaseDatabase.class.getDeclaredField("database");
        field.setAccessible(true);
        field.set(DatabaseManager.getInstance(), db);
    }
}
