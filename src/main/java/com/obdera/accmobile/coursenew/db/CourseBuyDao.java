/*
 * Keeps the course_buy table in step with purchased subjects through DatabaseManager.
 * saveCourseBuy updates or inserts one row per uid and eduSubjectID. getCourseBuys reads one uid's
 * rows back as SubjectInfo2 objects, and clearCourseBuys empties the table. Reads hide rows whose
 * deleted value is 3 or more but do not remove them, while every save writes deleted as 0, so
 * saving a subject again makes it visible again.
 */
package com.obdera.accmobile.coursenew.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.accmobile.course.dao.DatabaseManager;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;

import java.util.LinkedList;

public class CourseBuyDao {
    /**
     * 清除购买课程
     */
    public static void clearCourseBuys() {
        // The statement has no where clause, so it removes the rows of every uid, not only those
        // of the signed-in user.
        String sql = "delete from course_buy";
        DatabaseManager.getInstance().execSQL(sql);
    }

    /**
     * Save single subject info2.
     */
    public static void saveCourseBuy(String uid, SubjectInfo2 subject) {
        // A null subject makes the call do nothing.
        if (subject != null) {
            String[] params = new String[]{(uid), (subject.getEduSubjectId())};
            ContentValues values = new ContentValues();
            values.put("uid", uid);
            values.put("courseEduID", subject.getCourseEduId());
            values.put("eduSubjectID", subject.getEduSubjectId());
            values.put("subjectName", subject.getSubjectName());
            values.put("boardId", subject.getBoardId());
            // downloadOpen and endDate are always written as empty strings, so an update also
            // replaces any earlier values in those columns.
            values.put("downloadOpen", "");
            values.put("dispOrder", subject.getDispOrder());
            values.put("courseID", subject.getCourseId());
            values.put("isQuestions", subject.getIsQuestions());
            // Every save resets deleted to 0, which brings a row that had been marked 3 or more
            // back into getCourseBuys results.
            values.put("deleted", 0);
            values.put("probationPeriod", subject.getProbationPeriod());
            values.put("endDate", "");
            // The update is tried first, keyed on uid and eduSubjectID. The insert runs only when
            // the update touched no row: a first save updates 0 rows and inserts, and a second
            // save updates that same row.
            long item = DatabaseManager.getInstance().update("course_buy", values, "uid= ? and eduSubjectID =?", params);
            if (item <= 0) {
                DatabaseManager.getInstance().insert("course_buy", null, values);
            }
        }
    }


    /**
     * 获取所有购买的课程的列表
     */
    public static LinkedList<SubjectInfo2> getCourseBuys(String uid) {
        LinkedList<SubjectInfo2> subjectInfoList = new LinkedList<SubjectInfo2>();
        // DISTINCT merges rows whose selected columns are all equal. The sort puts the highest
        // dispOrder first.
        String sql = "select DISTINCT isQuestions,eduSubjectID, subjectName,boardId,courseEduID, dispOrder,courseID,probationPeriod from course_buy  where (deleted<3 or deleted is null) and uid = ? order by dispOrder desc ";
        String[] params = new String[]{uid};
        Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, params);
        // An empty result skips the loop, and the method returns an empty list.
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {// 有数据
            do {
                SubjectInfo2 subject = new SubjectInfo2();
                // subjectName is read once more on its own because it decides below whether the
                // row is kept.
                String subjectName = cursor.getString(cursor.getColumnIndex("subjectName"));
                subject.setBoardId(cursor.getString(cursor
                        .getColumnIndex("boardId")));
                subject.setCourseEduId(cursor.getString(cursor
                        .getColumnIndex("courseEduID")));
                subject.setIsQuestions(cursor.getString(cursor
                        .getColumnIndex("isQuestions")));
                subject.setEduSubjectId((cursor.getString(cursor
                        .getColumnIndex("eduSubjectID"))));
                subject.setSubjectName(cursor.getString(cursor
                        .getColumnIndex("subjectName")));
                subject.setCourseId((cursor.getString(cursor
                        .getColumnIndex("courseID"))));
                subject.setDispOrder(cursor.getString(cursor
                        .getColumnIndex("dispOrder")));
                subject.setProbationPeriod(cursor.getString(cursor
                        .getColumnIndex("probationPeriod")));
                // A row whose subjectName is empty or the literal text "null" is built but not
                // added, so the list can be shorter than the cursor's row count.
                if(!TextUtils.isEmpty(subjectName)&&!"null".equals(subjectName)){
                subjectInfoList.add(subject);}
            } while (cursor.moveToNext());
        }
        cursor.close();
        return subjectInfoList;
    }
}
