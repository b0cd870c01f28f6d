/*
 * Reads and writes the video download records in the COURSE_DOWNLOAD table through the shared
 * DatabaseManager. Each record is keyed by courseware ID and video ID. A record is created once by
 * insertDownload with zero sizes and isDownload 0, can be moved with updateDownloadPath, and is
 * finished by markDownloaded. The two update methods also match on uid, while the read and delete
 * methods match only on courseware and video ID. Every cursor is closed in a finally block,
 * including on early returns.
 */
package com.obdera.accmobile.jijiao.download;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.jijiao.service.DatabaseManager;
import com.obdera.classroom.cwarepackage.CwareConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 课件视频的下载记录（COURSE_DOWNLOAD）：保存路径、媒体类型、已下载大小与是否下载完成
 */
public final class DownloadDao {

    private DownloadDao() {
    }

    /**
     * Looks up the DatabaseManager instance on each call instead of keeping a reference.
     */
    private static DatabaseManager db() {
        return DatabaseManager.getInstance();
    }

    /** 视频的下载记录（mediatype、isDownload、downloadsize、size 为整数，isProxy 为文本）；没有记录时为 null */
    public static Map<String, Object> getDownloadInfo(String cwId, String videoId) {
        Cursor c = db().rawQuery("select mediaType, isDownload, downloadSize, size, isProxy from COURSE_DOWNLOAD"
                + " where cwID=? and videoId=?", new String[]{cwId, videoId});
        try {
            // Only the first matching row is read. With no row, null is returned before any map is
            // built.
            if (!c.moveToNext()) {
                return null;
            }
            Map<String, Object> info = new HashMap<String, Object>();
            // The map keys "mediatype" and "downloadsize" are lower-case and differ from the
            // column names, so callers must use these exact keys.
            info.put("mediatype", c.getInt(0));
            info.put("isDownload", c.getInt(1));
            info.put("downloadsize", c.getInt(2));
            info.put("size", c.getInt(3));
            info.put("isProxy", c.getString(4));
            return info;
        } finally {
            c.close();
        }
    }

    /** 视频的保存路径；没有记录时为 null */
    public static String getDownloadPath(String cwId, String videoId) {
        Cursor c = db().rawQuery("select saveDir from COURSE_DOWNLOAD where cwID=? and videoId=?",
                new String[]{cwId, videoId});
        try {
            // A row whose saveDir is SQL null also returns null, and hasDownloadRecord then
            // reports no record for it.
            return c.moveToNext() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** 视频是否有下载记录 */
    public static boolean hasDownloadRecord(String cwId, String videoId) {
        return getDownloadPath(cwId, videoId) != null;
    }

    /** 第一次下载视频时记下其保存路径 */
    public static void insertDownload(String cwId, String cwareId, String videoId, int mediaType, String uid, String path) {
        ContentValues cv = new ContentValues();
        cv.put("cwID", cwId);
        cv.put("cwareID", cwareId);
        cv.put("videoId", videoId);
        cv.put("mediaType", mediaType);
        cv.put("uid", uid);
        cv.put("saveDir", path);
        cv.put("isDownload", 0);
        cv.put("downloadSize", 0);
        cv.put("size", 0);
        // isProxy is stored as the text "1" when the proxy is enabled and "2" otherwise.
        cv.put("isProxy", CwareConfig.getInstance().isProxyEnabled() ? "1" : "2");
        db().insert("COURSE_DOWNLOAD", null, cv);
    }

    /** 改用新的保存路径 */
    public static void updateDownloadPath(String cwId, String videoId, String uid, String path) {
        ContentValues cv = new ContentValues();
        cv.put("saveDir", path);
        // Only the row of this uid is changed, so the same video downloaded under another uid
        // keeps its own path.
        db().update("COURSE_DOWNLOAD", cv, "cwID=? and videoId=? and uid=?", new String[]{cwId, videoId, uid});
    }

    /** 下载完成：已下载大小记为文件大小 */
    public static void markDownloaded(String cwId, String videoId, String uid) {
        // downloadSize is copied from size inside the SQL, so both columns hold the same number
        // after completion.
        db().execSQL("update COURSE_DOWNLOAD set isDownload=1, downloadSize=size where cwID=? and videoId=? and uid=?",
                new Object[]{cwId, videoId, uid});
    }

    /** 删除视频的下载记录 */
    public static void deleteDownloadRecord(String cwId, String videoId) {
        // Deletes matching rows for every uid, since uid is not part of the condition.
        db().delete("COURSE_DOWNLOAD", "cwID=? and videoId=?", new String[]{cwId, videoId});
    }
}
