/*
 * Static helpers over the txt_download_temp table, which holds one downloaded length per thread id
 * under each downpath key. A download inserts a row per thread with saveProgress, advances those
 * rows with updateProgress, reads them back with getProgress when resuming, and removes them with
 * deleteProgress. Every call goes through the shared TxtDbManager instance.
 */
package com.obdera.accmobile.ebook.txtread.download;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

public class TxtDownloadDao {
    public static void saveProgress(String downpath, Map<Integer, Integer> progress) {
        // The inserts share one transaction, so a failure in the loop discards the whole batch;
        // endTransaction commits only once setTransactionSuccessful has been reached.
        TxtDbManager.getInstance().beginTransaction();
        try {
            for (Map.Entry entry : progress.entrySet())
                TxtDbManager.getInstance().execSQL("insert into txt_download_temp(downpath, threadid, downlength) values(?,?,?)", new Object[]{downpath, entry.getKey(), entry.getValue()});

            TxtDbManager.getInstance().setTransactionSuccessful();
        } finally {
            TxtDbManager.getInstance().endTransaction();
        }
    }

    public static Map<Integer, Integer> getProgress(String downpath) {
        // Query errors are printed and swallowed, so a failed read returns an empty or partial map
        // instead of throwing.
        Map data = new HashMap();
        Cursor cursor = null;
        try {
            cursor = TxtDbManager.getInstance().rawQuery("select threadid, downlength from txt_download_temp where downpath = ?", new String[]{downpath});

            while (cursor.moveToNext()) {
                data.put(Integer.valueOf(cursor.getInt(0)), Integer.valueOf(cursor.getInt(1)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor)
                cursor.close();
        }

        return data;
    }

    /**
     * Changes only an existing row; if no row matches downpath and threadid, nothing is written,
     * so saveProgress must have inserted it first.
     */
    public static void updateProgress(String downpath, int threadid, int downlength) {
        try {
            TxtDbManager.getInstance().execSQL("update txt_download_temp set downlength=? where downpath=? and threadid=?", new Object[]{Integer.valueOf(downlength), downpath, Integer.valueOf(threadid)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteProgress(String downpath) {
        try {
            TxtDbManager.getInstance().execSQL("delete from txt_download_temp where downpath=?", new Object[]{downpath});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
