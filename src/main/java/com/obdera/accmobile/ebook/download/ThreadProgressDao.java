/*
 * Keeps per-thread download progress in the download_temp table, one row per download path and
 * thread id holding the bytes done. saveThreadProgress inserts the rows for a new download, and
 * updateThreadProgress then changes a row's length. getThreadProgress reads the rows back as a map
 * for resuming, and the delete methods drop them. All methods use the one writable database opened
 * in the constructor.
 */
package com.obdera.accmobile.ebook.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载用到的数据操作类
 */
public class ThreadProgressDao {
    private ProgressDbHelper dbHelper;
    private SQLiteDatabase database;

    public ThreadProgressDao(Context context) {
        dbHelper = ProgressDbHelper.getInstance(context);
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        if (database != null && database.isOpen()) {
            // This object keeps the closed handle and never reopens it.
            database.close();
        }
    }

    /**
     * 获取每条线程已经下载的文件长度
     */
    public Map<Integer, Integer> getThreadProgress(String key) {
        // Keys are thread ids and values are byte counts; an unknown path or a query error gives
        // an empty map.
        Map<Integer, Integer> progress = new HashMap<Integer, Integer>();
        Cursor cursor = null;
        try {
            cursor = database
                    .rawQuery(
                            "select threadid, downlength from download_temp where downpath=?",
                            new String[]{key});
            while (cursor.moveToNext()) {
                // If a thread id appears in several rows, the row read last wins.
                progress.put(cursor.getInt(0), cursor.getInt(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return progress;
    }

    /**
     * 保存每条线程已经下载的文件长度
     */
    public void saveThreadProgress(String downpath, Map<Integer, Integer> map) {
        // All inserts commit together; an exception skips setTransactionSuccessful, so
        // endTransaction rolls every row back and the exception reaches the caller.
        database.beginTransaction();
        try {
            for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                // These are plain inserts, so saving the same path twice adds a second set of
                // rows.
                database
                        .execSQL(
                                "insert into download_temp(downpath, threadid, downlength) values(?,?,?)",
                                new Object[]{downpath, entry.getKey(),
                                        entry.getValue()});
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 更新每条线程已经下载的文件长度
     */
    public void updateThreadProgress(String downpath, int threadId,
                                     int downlength) {
        try {
            // Only an existing row changes; if saveThreadProgress has not run for this path and
            // thread, nothing is updated.
            database
                    .execSQL(
                            "update download_temp set downlength=? where downpath=? and threadid=?",
                            new Object[]{downlength, downpath, threadId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除该下载任务
     */
    public void deleteThreadProgress(String downpath) {
        try {
            database
                    .execSQL("delete from download_temp where downpath=?",
                            new Object[]{downpath});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除所有下载任务
     */
    public void deleteAllThreadProgress() {
        try {
            database
                    .execSQL("delete from download_temp");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
