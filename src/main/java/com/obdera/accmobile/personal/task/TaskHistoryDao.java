/*
 * Saves task history rows in task_history and returns the last entry read for a given user and use
 * id, packed into a Label.
 */
package com.obdera.accmobile.personal.task;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.personal.model.Label;

public class TaskHistoryDao {


    /**
     * 本地存储历史记录
     */
    public static void saveTaskHistory(String userID, String useID, String taskType, String time) {

        LogUtil.logError(">>>> insertTaskHistory");
        // time is part of the match, so an update only hits an identical row and rewrites it with
        // the same values. A new time for the same task appends a row; for example, saving t1 and
        // then t2 leaves two rows.
        String where = "userID = ? and useID = ? and taskType = ? and time = ?";

        String[] param = new String[]{userID, useID, taskType, time};
        ContentValues values = new ContentValues();
        values.put("userID", userID);
        values.put("useID", useID);
        values.put("taskType", taskType);
        values.put("time", time);

        int count = TaskDatabase.getInstance().update("task_history", values, where, param);
        LogUtil.logError(">>>> update");
        if (count <= 0) {
            LogUtil.logError(">>>> insert");
            TaskDatabase.getInstance().insert("task_history", null, values);
        }
    }

    /**
     * 获取任务历史数据
     */
    public static Label getTaskHistory(String userID, String useID) {
        // Returns null when nothing matches; otherwise the last matching row read, with useID,
        // taskType and time as title, subtitle and content. userID is not copied, and it must be
        // non-null.
        Label resultLabel = null;
        String sql = "select * from task_history where useID = ?";
        String[] param = new String[]{useID};
        LogUtil.logError(">>>> getTaskRewards " + sql);
        Cursor cursor = TaskDatabase.getInstance().rawQuery(sql, param);
        try {
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String userId = cursor.getString(cursor.getColumnIndex("userID"));
                String useId = cursor.getString(cursor.getColumnIndex("useID"));
                LogUtil.logError(">>>>userID1 " + userId);
                LogUtil.logError(">>>>useID1 " + useId);
                if (userID.equals(userId) && useID.equals(useId)) {
                    resultLabel = new Label();
                    resultLabel.setTitle(cursor.getString(cursor.getColumnIndex("useID")));
                    resultLabel.setSubtitle(cursor.getString(cursor.getColumnIndex("taskType")));
                    resultLabel.setContent(cursor.getString(cursor.getColumnIndex("time")));
                }
            }
            cursor.close();
        }
        } finally {
            // The finally block closes the cursor even when reading a row throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        return resultLabel;
    }


}
