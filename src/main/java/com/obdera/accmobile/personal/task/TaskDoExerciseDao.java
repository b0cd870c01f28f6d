/*
 * Stores and reads exercise counts per user in task_do_exercise_num through the shared
 * TaskDatabase. Saving updates the row keyed on user, use id, task type and free flag, or inserts
 * one when none matches. Reading filters by use id in SQL and by user in Java, and deleting drops
 * every row for a use id.
 */
package com.obdera.accmobile.personal.task;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.personal.model.ContactInfo;

public class TaskDoExerciseDao {


    /**
     * 本地存储做题数据
     */
    public static void saveTaskDoExerciseNum(String userID, String useID, String taskType, String isFree, String doExerciseNum) {

        LogUtil.logError(">>>> insertTaskPlayTime");
        // The row is matched on everything but doExerciseNum, so a changed count updates it in place.
        String where = "userID = ? and useID = ? and taskType = ? and isFree = ?";

        // Update and insert share one ContentValues, so a row appended after a missed update
        // carries every column, including the count.
        String[] param = new String[]{userID, useID, taskType, isFree};
        ContentValues values = new ContentValues();
        values.put("userID", userID);
        values.put("useID", useID);
        values.put("taskType", taskType);
        values.put("isFree", isFree);
        values.put("doExerciseNum", doExerciseNum);

        int count = TaskDatabase.getInstance().update("task_do_exercise_num", values, where, param);
        LogUtil.logError(">>>> update");
        // No matching row means a new row is appended.
        if (count <= 0) {
            LogUtil.logError(">>>> insert");
            TaskDatabase.getInstance().insert("task_do_exercise_num", null, values);
        }
    }

    /**
     * 获取做题数量
     */
    public static ContactInfo getTaskDoExerciseNum(String userID, String useID) {
        // Returns null when no row has both ids. If several rows match, for example two task types
        // for the same user and use id, each one overwrites the result, so the last row read wins.
        // userID must be non-null.
        ContactInfo resultContactInfo = null;
        // Only useID is in the WHERE clause; the user check happens per row in the loop below.
        String sql = "select * from task_do_exercise_num where useID = ?";
        String[] param = new String[]{useID};
        LogUtil.logError(">>>> getTaskDoExerciseNum " + sql);
        Cursor cursor = TaskDatabase.getInstance().rawQuery(sql, param);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String userId = cursor.getString(cursor.getColumnIndex("userID"));
                String useId = cursor.getString(cursor.getColumnIndex("useID"));
                LogUtil.logError(">>>>userID1 " + userId);
                LogUtil.logError(">>>>useID1 " + useId);
                if (userID.equals(userId) && useID.equals(useId)) {
                    resultContactInfo = new ContactInfo();
                    // Columns are mapped onto ContactInfo as stored: userID, useID, taskType,
                    // isFree and doExerciseNum go into the school name, class name, teacher, grade
                    // and region setters.
                    resultContactInfo.setSchoolName(cursor.getString(cursor.getColumnIndex("userID")));
                    resultContactInfo.setClassName(cursor.getString(cursor.getColumnIndex("useID")));
                    resultContactInfo.setTeacher(cursor.getString(cursor.getColumnIndex("taskType")));
                    resultContactInfo.setGrade(cursor.getString(cursor.getColumnIndex("isFree")));
                    resultContactInfo.setRegion(cursor.getString(cursor.getColumnIndex("doExerciseNum")));
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return resultContactInfo;
    }

    /**
     * 删除缓存中的做题次数
     */
    public static void deleteTaskDoExerciseNum(String useID) {
        // Removes the rows for this use id for every user and task type.
        String sql = "delete from task_do_exercise_num where useID = ?";
        String[] param = new String[]{useID};
        TaskDatabase.getInstance().execSQL(sql, param);
    }

}
