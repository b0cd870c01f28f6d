/*
 * Serves as a single access point to the old database, getting the connection from
 * OldVersionDbHelper on every call. The helper may reopen or restore the file at that time. Each
 * operation catches its own exceptions and only logs them, so callers never see a failure. Instead
 * they get 0, an empty cursor, or nothing happens at all.
 */
package com.obdera.accmobile.oldversionrecord;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.obdera.framework.log.Logger;

/**
 * 数据库操作单例
 */

public final class OldVersionDatabase {
    /**
     * 日志tag标识
     */
    private static String TAG = "OldVersionDatabaseUtil";

    /**
     * 单例对象
     */
    private static OldVersionDatabase instance = null;

    /**
     * 构造方法
     */
    private OldVersionDatabase() {
    }

    /**
     * 获取操作单例
     *
     * @return 操作单例对象
     */
    public synchronized static OldVersionDatabase getInstance() {
        // The method is synchronized, so only one instance is created even when threads race here.
        if (null == instance) {
            instance = new OldVersionDatabase();
        }
        return instance;
    }

    /**
     * 获取数据库
     *
     * @return 数据库实例
     */
    public SQLiteDatabase getDatabase() {
        return OldVersionDbHelper.getInstance().getDatabase();
    }

    /**
     * 日志
     *
     * @param msg 日志内容
     */
    private void logError(String msg) {
        Logger.error(TAG, msg);
    }

    /**
     * Column set of the empty placeholder cursor that query returns when it fails.
     */
    public String[] defaultColumns = {"default"};

    /**
     * 更新
     *
     * @param table  表名
     * @param values ContentValues
     * @param where  where 条件
     * @param args   参数
     * @return 受影响的行数，失败返回0
     */
    public int update(String table, ContentValues values, String where, String[] args) {
        SQLiteDatabase db = getDatabase();
        if (null != db) {
            if (db.isReadOnly()) {
                // A return of 0 here cannot be told apart from an update that matched no rows.
                return 0;
            }
            try {
                // Returns the number of affected rows. Any exception falls through to the final
                // return of 0.
                return db.update(table, values, where, args);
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

    /**
     * 查询
     *
     * @param selection 查询语句
     * @param args      参数
     * @return 游标
     */
    public Cursor query(String selection, String[] args) {
        // The database is fetched again on each call, because the helper may have replaced a
        // closed or read-only connection.
        SQLiteDatabase db = getDatabase();
        if (null != db) {
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(selection, args);
                // The caller owns the cursor and must close it.
                return cursor;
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
        // An empty cursor with one "default" column, so a caller's moveToNext loop ends at once
        // instead of failing on null.
        return new MatrixCursor(defaultColumns);
    }


    /**
     * 执行sql
     *
     * @param sql  sql语句
     * @param args 参数
     */
    public void execWithArgs(String sql, Object[] args) {
        SQLiteDatabase db = getDatabase();
        if (null != db) {
            if (db.isReadOnly()) {
                // A read-only database skips the statement silently, with no feedback.
                return;
            }
            try {
                db.execSQL(sql, args);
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

    /**
     * 执行sql
     *
     * @param sql sql语句
     */
    public void execSql(String sql) {
        SQLiteDatabase db = getDatabase();
        if (null != db) {
            if (db.isReadOnly()) {
                return;
            }
            try {
                // Takes SQL with no bound arguments. Any values must already be part of the
                // string.
                db.execSQL(sql);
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
        }
    }
}
