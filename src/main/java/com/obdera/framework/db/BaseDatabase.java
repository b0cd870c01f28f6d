package com.obdera.framework.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The base of the app's database classes: a subclass opens its database in {@link #openDatabase}
 * (setting {@link #database}, or {@link #db}); each call below opens it on first use and runs
 * on it.
 */
public abstract class BaseDatabase {

    protected SQLiteDatabase database;
    protected SQLiteDatabase db;

    /** Opens the subclass's database into {@link #database} (or {@link #db}). */
    public void openDatabase() {
    }

    public synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            database = null;
            db = null;
            openDatabase();
            if (database == null) {
                database = db;
            }
            db = database;
        }
        return database;
    }

    public void execSQL(String sql) {
        getDatabase().execSQL(sql);
    }

    public void execSQL(String sql, Object[] args) {
        getDatabase().execSQL(sql, args);
    }

    public Cursor rawQuery(String sql, String[] args) {
        return getDatabase().rawQuery(sql, args);
    }

    public Cursor query(String table, String[] columns, String selection, String[] args, String groupBy,
                        String having, String orderBy) {
        return getDatabase().query(table, columns, selection, args, groupBy, having, orderBy);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return getDatabase().insert(table, nullColumnHack, values);
    }

    public long replace(String table, String nullColumnHack, ContentValues values) {
        return getDatabase().replace(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String where, String[] args) {
        return getDatabase().update(table, values, where, args);
    }

    public int delete(String table, String where, String[] args) {
        return getDatabase().delete(table, where, args);
    }

    public void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    /** Ends the transaction under way; callers end in a finally whether they began one or not. */
    public void endTransaction() {
        if (getDatabase().inTransaction()) {
            getDatabase().endTransaction();
        }
    }
}
