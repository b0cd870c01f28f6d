/*
 * Writes to table major: saveMajor upserts one row per majorid, and updateMajorSecondColumn links
 * a major to a home column through that column's level id.
 */
package com.obdera.accmobile.course.dao;

import android.content.ContentValues;

import com.obdera.accmobile.course.entity.Major;
import com.obdera.accmobile.home.entity.HomeColumn;

public class MajorDao {


    /**
     * majorid is the key; the column name seqence is used as it stands and must match the table.
     */
    public static void saveMajor(Major major) {
        String whereClause = "majorid = ?";
        String whereArgs[] = {major.getMajorId()};
        ContentValues values = new ContentValues();
        values.put("majorid", major.getMajorId());
        values.put("seqence", major.getSequence());
        values.put("majorname", major.getMajorName());
        int count = DatabaseManager.getInstance().update("major", values,
                whereClause, whereArgs);
        if (count <= 0) {
            DatabaseManager.getInstance().insert("major", null, values);
        }
    }

    public static void updateMajorSecondColumn(HomeColumn homeColumn) {
        // The column's courseEduId is matched against majorid; if no major row has it, nothing
        // changes, so the link only sticks once saveMajor has stored that major.
        String sql = "update major set secondColumnID = ? where majorid = ?";
        String[] sqlArgs = {homeColumn.getLevelId(), homeColumn.getCourseEduId()};
        DatabaseManager.getInstance().execSQL(sql, sqlArgs);
    }
}
