/*
 * Keeps popup prompt records for course subjects in course_tips_record, keyed by eduSubjectID.
 * saveTips updates the record for a subject, or inserts one through insertTips when none exists.
 * queryTips reads it back into a PromptMapBean and deleteTips removes it. Errors during the save
 * and insert are swallowed.
 */
package com.obdera.accmobile.course.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.course.entity.gsonbean.EdusubjectPrompt;
import com.obdera.framework.util.StringUtil;

public class TipsRecordDao {
    /**
     * 插入弹窗记录
     *
     */
    public static boolean insertTips(String cwID, EdusubjectPrompt.PromptMapBean msgInfo) {
        if (cwID == null || msgInfo == null) {
            return false;
        }
        try {
            ContentValues cv = new ContentValues();
            // Appending "" turns each value into text, so a null getter result is stored as the
            // text null.
            cv.put("eduSubjectID", cwID + "");
            cv.put("msgID", msgInfo.getID() + "");
            cv.put("againDisplayTime", msgInfo.getAgainDisplayTime() + "");
            cv.put("content", msgInfo.getContent() + "");
            cv.put("img", msgInfo.getImg() + "");
            cv.put("level", msgInfo.getLevel() + "");
            cv.put("url", msgInfo.getUrl() + "");
            cv.put("lastCloseTime", msgInfo.getCloseTime() + "");
            CourseDbManager.getInstance().insert("course_tips_record", null,
                    cv);
            return true;

        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 删除弹窗记录
     *
     */
    public static void deleteTips(String cwID) {
        String str = "delete from course_tips_record where eduSubjectID = ?";
        String[] wherestrstr = {cwID};
        // Unlike the other methods here, errors are not caught and reach the caller.
        CourseDbManager.getInstance().execSQL(str, (Object[]) wherestrstr);
    }

    /**
     * 更新弹窗记录
     */

    public static void saveTips(String cwID, EdusubjectPrompt.PromptMapBean msgInfo) {
        if (cwID == null || msgInfo == null) {
            return;
        }

        try {
            String sql = "eduSubjectID= ?";
            String[] tablewherestr = {cwID};
            ContentValues cv = new ContentValues();
            cv.put("eduSubjectID", cwID);
            cv.put("msgID ", msgInfo.getID());
            cv.put("againDisplayTime", msgInfo.getAgainDisplayTime());
            cv.put("content", msgInfo.getContent());
            cv.put("img", msgInfo.getImg());
            cv.put("level", msgInfo.getLevel());
            cv.put("url", msgInfo.getUrl());
            cv.put("lastCloseTime", msgInfo.getCloseTime());
            int rowCount = CourseDbManager.getInstance().update("course_tips_record", cv, sql,
                    tablewherestr);
            // A count of 0 means the subject has no record yet, for example the first time its
            // prompt is saved.
            if (rowCount <= 0) {
                insertTips(cwID, msgInfo);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 查询弹出窗信息
     */
    public static EdusubjectPrompt.PromptMapBean queryTips(String cwID) {
        // Stays null for an empty cwID, when no row matches, or after any read or parse error.
        EdusubjectPrompt.PromptMapBean tip = null;
        if (StringUtil.isNotEmpty(cwID)) {
            String sql = "select * from course_tips_record where eduSubjectID = ? ";
            String[] tablewherestr = {cwID};
            Cursor cursor = CourseDbManager.getInstance().rawQuery(sql, tablewherestr);
            try {
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        // With several rows for the subject, each pass replaces tip, so the last
                        // row read is returned.
                        while (cursor.moveToNext()) {
                            tip = new EdusubjectPrompt.PromptMapBean();
                            tip.setEduSubjectID(cwID);
                            tip.setID(cursor.getString(cursor.getColumnIndex("msgID")));
                            String againDisplayTime = cursor.getString(cursor.getColumnIndex("againDisplayTime"));
                            // A null column leaves the field unset. Text that is not numeric
                            // throws, and the catch below returns null rather than a partly
                            // filled tip.
                            if (againDisplayTime != null) {
                                tip.setAgainDisplayTime(Double.parseDouble(againDisplayTime));
                            }
                            tip.setContent(cursor.getString(cursor.getColumnIndex("content")));
                            tip.setLevel(cursor.getString(cursor.getColumnIndex("level")));
                            tip.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                            tip.setImg(cursor.getString(cursor.getColumnIndex("img")));
                            String closeTime = cursor.getString(cursor.getColumnIndex("lastCloseTime"));
                            if (closeTime != null) {
                                tip.setCloseTime(Long.parseLong(closeTime));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                tip = null;
            } finally {
                // The cursor is closed in finally for both normal and failed reads.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return tip;
    }
}
