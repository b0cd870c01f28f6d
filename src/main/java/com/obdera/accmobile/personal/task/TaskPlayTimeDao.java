/*
 * Persists play time per user in task_play_time through the shared TaskDatabase. Saving updates
 * the row keyed on user, use id, task type and free flag, or inserts one when none matches. Lookup
 * filters by use id and then by user, and deletion removes all rows for a use id.
 */
package com.obdera.accmobile.personal.task;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.personal.model.AddressInfo;

public class TaskPlayTimeDao {


    /**
     * 本地存储播放时间
     */
    public static void saveTaskPlayTime(String userID, String useID, String taskType, String isFree, String time) {

        LogUtil.logError(">>>> insertTaskPlayTime");
        // The row is matched on everything but time, so a changed time updates it in place.
        String where = "userID = ? and useID = ? and taskType = ? and isFree = ?";

        // Update and insert share one ContentValues, so an appended row carries every column,
        // including time.
        String[] param = new String[]{userID, useID, taskType, isFree};
        ContentValues values = new ContentValues();
        values.put("userID", userID);
        values.put("useID", useID);
        values.put("taskType", taskType);
        values.put("isFree", isFree);
        values.put("time", time);

        int count = TaskDatabase.getInstance().update("task_play_time", values, where, param);
        LogUtil.logError(">>>> update");
        // No matching row means a new row is appended.
        if (count <= 0) {
            LogUtil.logError(">>>> insert");
            TaskDatabase.getInstance().insert("task_play_time", null, values);
        }
    }

    /**
     * 获取播放时间
     */
    public static AddressInfo getTaskPlayTime(String userID, String useID) {
        // Null when no row has both ids; with several matches the last one read wins, and userID
        // must be non-null.
        AddressInfo resultAddressInfo = null;
        String sql = "select * from task_play_time where useID = ?";
        String[] param = new String[]{useID};
        LogUtil.logError(">>>> getTaskPlayTime " + sql);
        Cursor cursor = TaskDatabase.getInstance().rawQuery(sql, param);
        try {
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String userId = cursor.getString(cursor.getColumnIndex("userID"));
                String useId = cursor.getString(cursor.getColumnIndex("useID"));
                LogUtil.logError(">>>>userID1 " + userId);
                LogUtil.logError(">>>>useID1 " + useId);
                if (userID.equals(userId) && useID.equals(useId)) {
                    resultAddressInfo = new AddressInfo();
                    // Columns land in the AddressInfo setters as stored: userID to province, useID
                    // to city, taskType to district, isFree to street and time to postcode.
                    resultAddressInfo.setProvince(cursor.getString(cursor.getColumnIndex("userID")));
                    resultAddressInfo.setCity(cursor.getString(cursor.getColumnIndex("useID")));
                    resultAddressInfo.setDistrict(cursor.getString(cursor.getColumnIndex("taskType")));
                    resultAddressInfo.setStreet(cursor.getString(cursor.getColumnIndex("isFree")));
                    resultAddressInfo.setPostcode(cursor.getString(cursor.getColumnIndex("time")));
                }
            }
        }
        } finally {
            // The cursor is closed here whether or not any row matched or reading failed.
            if (cursor != null) {
                cursor.close();
            }
        }

        return resultAddressInfo;
    }

    /**
     * 删除缓存中的播放时间
     */
    public static void deleteTaskPlayTime(String useID) {
        // Deletes the play times for this use id for all users and task types in a single
        // statement.
        String sql = "delete from task_play_time where useID = ?";
        String[] param = new String[]{useID};
        TaskDatabase.getInstance().execSQL(sql, param);
    }


}
