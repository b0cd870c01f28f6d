/*
 * Stores and reads the subjects a user picked for the shake feature as (uid, eduSubjectID) rows in
 * the shake_subject_record table, going through the ShakeDatabaseHelper singleton; each read or
 * save closes the database when done.
 */
package com.obdera.accmobile.home.activities.shake;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.faq.entity.FaqItem;
import com.obdera.framework.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明 摇一摇功能中用户选择的科目记录
 */
public class ShakeSubjectRecordDao {

    /**
     * Replaces stored choices: an empty or null list only clears the table; otherwise the table is
     * cleared and one row per subject is inserted, so saving A and B twice still leaves two rows.
     */
    public static void saveSelectedSubjects(String uid, List<FaqItem> subjects) {
        if (subjects == null || subjects.size() == 0) {
            clearSelectedSubjects();
            return;
        }
        try {
            clearSelectedSubjects();
            for (FaqItem subject : subjects) {
                String[] args = new String[]{uid, subject.getSubjectId()};
                ContentValues values = new ContentValues();
                values.put("uid", uid);
                values.put("eduSubjectID", subject.getSubjectId());
                ShakeDatabaseHelper.getInstance().insert("shake_subject_record", null, values);
            }
        } catch (Exception e) {
            Logger.error("accmobile_log", "ShakeServicesaveSelectedSubjects: ");
        } finally {
            ShakeDatabaseHelper.getInstance().endTransaction();
            ShakeDatabaseHelper.getInstance().getDatabase().close();
        }
    }

    /**
     * Deletes every row in the table, for all uids, not just the current user.
     */
    public static void clearSelectedSubjects() {
        ShakeDatabaseHelper.getInstance().execSQL("delete from shake_subject_record");
    }

    /**
     * Returns the eduSubjectID of each row for uid, or an empty list; any exception is swallowed
     * and the ids read so far are returned.
     */
    public static List<String> loadSelectedSubjects(String uid) {
        List<String> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "select * from " + "shake_subject_record" + " where uid=?";
            cursor = ShakeDatabaseHelper.getInstance().rawQuery(sql, new String[]{uid});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(cursor.getString(cursor.getColumnIndex("eduSubjectID")));
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
        } finally {
            ShakeDatabaseHelper.getInstance().getDatabase().close();
        }
        return list;
    }

}
