/*
 * Stores the subjects a user has chosen in subject_user, each row keyed by the signed-in uid.
 * saveSubjectUser upserts a row with state "0" and updateSubjectUserState sets state "1". The
 * three query methods return only rows in state 0, so marking a subject hides it until it is saved
 * again. clearSubjectUsers removes the rows of every uid at once.
 */
package com.obdera.accmobile.course.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.course.entity.CourseExercise;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选学科
 *
 */
public class SubjectUserDao {

    /**
     * 清空数据
     */
    public static void clearSubjectUsers() {
        try {
            DatabaseManager.getInstance().execSQL(
                    "delete from subject_user");
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 更新状态
     *
     */
    public static void updateSubjectUserState(CourseExercise subject) {
        try {
            // Before a user signs in, rows are stored and read under the literal key
            // "notLogin". They stay separate from rows stored under the uid.
            String uid = AppPreferences.isLogin() ? AppPreferences
                    .getUid() : "notLogin";
            String sql = "subjectId=?";
            // The order must match the placeholders: uid first, then subjectId.
            String[] tablewherestr = {uid, subject.getSubjectId()};
            ContentValues cv = new ContentValues();
            // State "1" takes the row out of every query in this class, since they all filter on
            // state 0.
            cv.put("state", "1");
            DatabaseManager.getInstance().update("subject_user", cv, "uid = ?" + "and " + sql,
                    tablewherestr);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * majorsquence is stored as given, while the other major fields come from item itself.
     */
    public static void saveSubjectUser(CourseExercise item, String majorsquence) {
        try {
            String uid = AppPreferences.isLogin() ? AppPreferences
                    .getUid() : "notLogin";
            String sql = "subjectId=?";
            String[] tablewherestr = {uid, item.getSubjectId()};
            ContentValues cv = new ContentValues();
            cv.put("subjectId", item.getSubjectId());
            cv.put("subjectName", item.getSubjectName());
            cv.put("seqence", item.getSequence());
            cv.put("boardID", item.getBoardId());
            cv.put("courseId", item.getCourseId());
            cv.put("majorID", item.getMajorId());
            cv.put("majorName", item.getMajorName());
            cv.put("mobileTitle", item.getMobileTitle());
            cv.put("majorSeqence", majorsquence);
            cv.put("uid", uid);
            cv.put("state", "0");
            // Update first and insert only when no row for this uid and subject changed, so saving
            // the same subject twice keeps one row and resets its state to "0".
            int num = DatabaseManager.getInstance().update("subject_user", cv, "uid = ?" + "and " + sql,
                    tablewherestr);

            if (num <= 0) {
                DatabaseManager.getInstance().insert("subject_user",
                        null, cv);

            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }


    public static List<CourseExercise> querySubjectUsers() {
        List<CourseExercise> list = new ArrayList<CourseExercise>();
        try {
            String uid = AppPreferences.isLogin() ? AppPreferences
                    .getUid() : "notLogin";
            // uid and "0" fill the two placeholders in order, and "0" is the state value
            // saveSubjectUser writes.
            String[] whereParam = new String[]{uid, "0"};
            String sql = "select distinct subjectId,subjectName,seqence,boardID ,  courseId,mobileTitle,majorID from subject_user where  uid= ? and state=? order by seqence asc";
            Cursor gs = null;
            gs = DatabaseManager.getInstance().rawQuery(sql, whereParam);
            // An empty result leaves the list empty. On any exception the error is printed and the
            // list built so far is returned, so callers never get null.
            if (gs.getCount() > 0) {
                if (gs.moveToFirst()) {
                    do {
                        CourseExercise item = new CourseExercise();

                        // Columns are looked up by name, so this reader does not depend on the
                        // select order. majorName is not selected and is not set on the items.
                        item.setSubjectId(gs.getString(gs.getColumnIndex("subjectId")));

                        item.setSubjectName(gs.getString(gs.getColumnIndex("subjectName")));
                        item.setSequence(gs.getInt(gs.getColumnIndex("seqence")));

                        item.setBoardId(gs.getString(gs.getColumnIndex("boardID")));

                        item.setCourseId(gs.getString(gs.getColumnIndex("courseId")));
                        item.setMobileTitle(gs.getString(gs.getColumnIndex("mobileTitle")));
                        item.setMajorId(gs.getInt(gs.getColumnIndex("majorID")));
                        list.add(item);
                    } while (gs.moveToNext());
                }
            }
            gs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the same rows as querySubjectUsers but reads them by position: 0 is subjectId, 1 is
     * subjectName and 4 is courseId. Unlike that method, a query error is not caught here.
     */
    public static ArrayList<SubjectInfo2> queryUserSubjects() {
        String uid = AppPreferences.isLogin() ? AppPreferences
                .getUid() : "notLogin";
        Cursor cursor = DatabaseManager
                .getInstance()
                .rawQuery("select distinct subjectId,subjectName,seqence,boardID ,  courseId,mobileTitle,majorID from subject_user where  uid= ?and state=? order by seqence asc",
                        new String[]{uid, "0"});
        ArrayList<SubjectInfo2> subjectUserList = new ArrayList<>();
        while (cursor.moveToNext()) {
            SubjectInfo2 subjectUser = new SubjectInfo2();
            subjectUser.setEduSubjectId(cursor.getString(0));
            subjectUser.setSubjectName(cursor.getString(1));
            subjectUser.setCourseId(cursor.getString(4));
            subjectUserList.add(subjectUser);
        }
        cursor.close();
        return subjectUserList;
    }

    /**
     * Works like queryUserSubjects but only for one major, with the state filter written as the
     * literal 0 instead of a bound parameter.
     */
    public static ArrayList<SubjectInfo2> queryUserSubjectsByMajor(String majorId) {
        String uid = AppPreferences.isLogin() ? AppPreferences
                .getUid() : "notLogin";
        Cursor cursor = DatabaseManager
                .getInstance()
                .rawQuery("select distinct subjectId,subjectName,seqence,boardID ,  courseId,mobileTitle,majorID from subject_user where  uid= ? and majorID = ?and state=0 order by seqence asc",
                        new String[]{uid, majorId});
        ArrayList<SubjectInfo2> subjectUserList = new ArrayList<>();
        while (cursor.moveToNext()) {
            SubjectInfo2 subjectUser = new SubjectInfo2();
            subjectUser.setEduSubjectId(cursor.getString(0));
            subjectUser.setSubjectName(cursor.getString(1));
            subjectUser.setCourseId(cursor.getString(4));
            subjectUserList.add(subjectUser);
        }
        cursor.close();
        return subjectUserList;
    }


}
