/*
 * Writes version-update records into the update_version table. saveVersion upserts a row keyed by
 * version code and name, and updateStatus changes only that row's status column.
 */
package com.obdera.accmobile.app.updateversion.db;

import android.content.ContentValues;

import com.obdera.accmobile.app.splash.VersionInfo;

/**
 * 版本更新
 *
 */
public class UpdateVersionDao {
    //保存
    public static void saveVersion(VersionInfo versionInfo) {
        ContentValues cv = new ContentValues();
        // The order must match the placeholders in the where clause below: code first, then name.
        String[] whereArgs = new String[]{versionInfo.getVersionCode(), versionInfo.getVersionName()};
        cv.put("ignoreday", versionInfo.getIgnoreDay());
        cv.put("updateValue", versionInfo.getUpdate());
        cv.put("info", versionInfo.getInfo());
        cv.put("Downloadpath", versionInfo.getDownloadPath());
        cv.put("vername", versionInfo.getVersionName());
        cv.put("vercode", versionInfo.getVersionCode());
        int updateCount = UpdateVersionDbManager.getInstance().update("update_version", cv,
                "vercode = ? and vername = ?", whereArgs);
        // No row matched, so a new one is inserted with status "0"; an update leaves status
        // untouched. Saving version code 5 named x twice inserts once, then the second call only
        // refreshes the other fields.
        if (updateCount <= 0) {
            cv.put("status", "0");
            UpdateVersionDbManager.getInstance().insert("update_version", null, cv);
        }
    }

    //更新下载状态
    public static void updateStatus(VersionInfo version, String status) {
        String[] args = new String[]{status, version.getVersionCode(), version.getVersionName()};
        UpdateVersionDbManager.getInstance().execSQL("update update_version set status = ? where vercode = ? and vername = ?", (Object[]) args);
    }
}
