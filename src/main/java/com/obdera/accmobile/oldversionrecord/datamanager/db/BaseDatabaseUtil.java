/*
 * Wraps a SQLiteDatabase that subclasses open, and turns every database error into a log line plus
 * a neutral return value instead of an exception. getDatabase reopens the handle when it is
 * missing, closed or read-only, and every operation goes through it. Writes are skipped on a null
 * or read-only handle, and queries fall back to an empty cursor so callers can iterate without
 * null checks.
 */
package com.obdera.accmobile.oldversionrecord.datamanager.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.obdera.framework.log.Logger;

public abstract class BaseDatabaseUtil {
    /**
     * Set by the subclass's openDatabase, and may still be null or closed if opening failed.
     */
    protected SQLiteDatabase database = null;
    /**
     * 错误日志前缀标记
     */
    private static String logTag = "DatabaseUtil";

    /**
     * Must assign database, since getDatabase calls it whenever the current handle cannot be used.
     */
    public abstract void openDatabase();  //强制子类自己实现打开数据库方法


    public SQLiteDatabase getDatabase() {
        try {
            // A read-only handle is treated like a closed one, so a writable reopen is attempted.
            if (database == null || !database.isOpen()|| database.isReadOnly()) {
                openDatabase();
            }
        } catch (SQLiteException e) {
            logError(e.toString());
            e.printStackTrace();
        } catch (IllegalStateException e) {
            logError(e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            logError(e.toString());
            e.printStackTrace();
        }
        // A failed open is only logged, and callers receive the null or closed handle and must
        // check it themselves.
        if (database == null || !database.isOpen()) {
            logError("数据库实例为空或未打开");
        }
        return database;
    }

    /**
     * Column list for the empty MatrixCursor returned when a query cannot run.
     */
    public String[] defaultColumns = {"default"};

    /**
     * 记录错误信息
     */
    private void logError(String _msg) {
        Logger.error(logTag, _msg);
    }

    public long insert(String _tableName, String _nullColumnHack, ContentValues _initialValues) {
        SQLiteDatabase db = getDatabase();
        if (db != null&&!db.isReadOnly()) {
            try {
                // Returns the new row id from SQLite; a null or read-only handle or any exception
                // gives 0 instead.
                return db.insert(_tableName, _nullColumnHack, _initialValues);
            } catch (SQLiteException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (IllegalStateException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (Exception e) {
                logError(e.toString());
                e.printStackTrace();
            }
        }
        return 0;
    }

    public int update(String _tablename, ContentValues _values, String _whereClause, String[] _whereArgs) {
        SQLiteDatabase db = getDatabase();
        if (db != null&&!db.isReadOnly()) {
            try {
                // Returns the number of rows changed, or 0 when the update cannot run, which
                // UploadDataDao.save reads as no matching row.
                return db.update(_tablename, _values, _whereClause, _whereArgs);
            } catch (SQLiteException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (IllegalStateException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (Exception e) {
                logError(e.toString());
                e.printStackTrace();
            }
        }
        return 0;
    }

    public Cursor rawQuery(String _sql, String[] _selectionArgs) {
        SQLiteDatabase db = getDatabase();
        if (db != null) {
            try {
                // The query runs even on a read-only handle, because only writes are blocked.
                return db.rawQuery(_sql, _selectionArgs);
            } catch (SQLiteException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (IllegalStateException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (Exception e) {
                logError(e.toString());
                e.printStackTrace();
            }
        }
        // An empty cursor instead of null, so a caller's moveToNext loop just ends at once.
        return new MatrixCursor(defaultColumns);
    }

    public void execSQL(String _sql, Object[] _bindArgs) {
        SQLiteDatabase db = getDatabase();
        if (db != null&&!db.isReadOnly()) {
            try {
                // Errors and skipped writes are not reported, and the method returns normally
                // either way.
                db.execSQL(_sql, _bindArgs);
            } catch (SQLiteException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (IllegalStateException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (Exception e) {
                logError(e.toString());
                e.printStackTrace();
            }
        }
    }
}
