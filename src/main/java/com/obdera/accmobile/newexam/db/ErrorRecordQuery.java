/*
 * Looks up the error-record table for one question ID and returns that question ID paired with the
 * site course ID from the first matching row. It returns null when no row matches or when the
 * query throws.
 */
package com.obdera.accmobile.newexam.db;

import android.database.Cursor;

import com.obdera.accmobile.exam.database.ExamDatabaseManager;
import com.obdera.accmobile.newexam.oldentity.QuestionErrorInfo;

/**
 * 
 * 错题记录匹配
 * （对本地数据库进行查询）
 *
 */
public class ErrorRecordQuery {
    /**
     * 根据题目ID查询错题所属的siteCourseID
     * @param questionId 题目ID
     * @return 查询到的错题记录，没有记录时为null
     */
    public static QuestionErrorInfo findBySiteCourse(String questionId) {
        // The question ID is passed through the ? placeholder as a bound argument, not pasted into
        // the SQL text.
        StringBuilder sql = new StringBuilder();
        sql.append("select siteCourseID from ");
        sql.append("QZ_MEMBER_QUESTION_ERROR");
        sql.append(" where ");
        sql.append("questionID = ?");
        QuestionErrorInfo error = null;
        try {
            Cursor cursor = ExamDatabaseManager.getInstance().rawQuery(
                    sql.toString(), new String[]{questionId});
            // Only the first row is read; any further rows for the same question are ignored.
            if (cursor.moveToNext()) {
                error = new QuestionErrorInfo();
                error.setQuestionId(questionId);
                error.setSiteCourseId(cursor.getString(0));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return error;
    }
}
