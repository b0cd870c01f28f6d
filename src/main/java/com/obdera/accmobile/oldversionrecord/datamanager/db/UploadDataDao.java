/*
 * Static access to the data_manager table that holds records waiting for upload. save inserts or
 * overwrites a record by guid, the query methods read the rows of the user id held in
 * AnalysisPrefs into UploadParams lists, and deleteByGuid removes rows. Every read goes through
 * DataDbManager, so a failing database gives an empty list instead of an exception.
 */
package com.obdera.accmobile.oldversionrecord.datamanager.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.oldversionrecord.datamanager.model.AnalysisPrefs;
import com.obdera.accmobile.oldversionrecord.datamanager.model.UploadParams;
import com.obdera.framework.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class UploadDataDao {
    /**
     * 错误日志前缀标记
     */
    private static String logTag = "uploadDateBase";


    /**
     * 保存数据
     */
    public static void save(UploadParams params) {
        String[] whereArgs = {params.getGuid()};

        ContentValues values = new ContentValues();
        if (params != null) {
            values.put("userID", params.getUid());
            values.put("guid", params.getGuid());
            values.put("type", params.getType());
            values.put("data", params.getData());
            // Upsert by guid: an existing row with the same guid is overwritten, including its
            // user id and type.
            int count = DataDbManager.getInstance().update("data_manager", values, "guid = ?", whereArgs);// 返回值为修改的行数
            // Zero rows changed, or the 0 returned on a database error, falls through to an
            // insert.
            if (count <= 0) {
                DataDbManager.getInstance().insert("data_manager", null, values);
            }
        }
    }

    /**
     * 查询所有数据
     */
    @SuppressWarnings("Duplicates")
    public static List<UploadParams> queryAll() {
        // Only rows for the user id currently in AnalysisPrefs come back, and other users' rows
        // stay in the table.
        String[] whereArgs = {AnalysisPrefs.getInstance().getUid()};
        String sql = "select * from data_manager where userID = ?";
        List<UploadParams> record = new ArrayList<>();
        try {
            Cursor cursor = DataDbManager.getInstance().rawQuery(sql, whereArgs);


            if (cursor != null) {
                while (cursor.moveToNext()) {
                    UploadParams params = new UploadParams();
                    // Columns are found by name, so their order in the table does not matter.
                    params.setType(cursor.getString(cursor.getColumnIndex("type")));
                    params.setData(cursor.getString(cursor.getColumnIndex("data")));
                    params.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
                    params.setUid(cursor.getString(cursor.getColumnIndex("userID")));
                    record.add(params);
                }
                cursor.close();

            }
        } catch (Exception e) {
            // Any exception is logged, and the rows read before it are still returned.
            Logger.error(logTag, e.getMessage());
        }
        return record;
    }


    /**
     * 根据类型查询数据
     */
    @SuppressWarnings("Duplicates")
    public static List<UploadParams> queryByType(String type) {
        // Same reading as queryAll, further limited to one type.
        String[] whereArgs = {type, AnalysisPrefs.getInstance().getUid()};
        String sql = "select * from data_manager where type = ? and userID = ?";
        List<UploadParams> record = new ArrayList<>();
        try {
            Cursor cursor = DataDbManager.getInstance().rawQuery(sql, whereArgs);


            if (cursor != null) {
                while (cursor.moveToNext()) {
                    UploadParams params = new UploadParams();
                    params.setType(cursor.getString(cursor.getColumnIndex("type")));
                    params.setData(cursor.getString(cursor.getColumnIndex("data")));
                    params.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
                    params.setUid(cursor.getString(cursor.getColumnIndex("userID")));
                    record.add(params);
                }
                cursor.close();

            }
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage());
        }
        return record;
    }



    public static List<UploadParams> queryPage(String type, String startPos, String pageSize) {
        String[] whereArgs = {type, AnalysisPrefs.getInstance().getUid(), startPos, pageSize};
        // SQLite's limit offset,count skips startPos rows and returns at most pageSize, in
        // descending guid order; startPos "20" with pageSize "20" returns rows 21 to 40.
        String sql = "select * from data_manager where type = ? and userID = ? order by guid desc limit ?,?";
        List<UploadParams> record = new ArrayList<>();
        try {
            Cursor cursor = DataDbManager.getInstance().rawQuery(sql, whereArgs);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    UploadParams params = new UploadParams();
                    params.setType(cursor.getString(cursor.getColumnIndex("type")));
                    params.setData(cursor.getString(cursor.getColumnIndex("data")));
                    params.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
                    params.setUid(cursor.getString(cursor.getColumnIndex("userID")));
                    record.add(params);
                }
                cursor.close();

            }
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage());
        }
        return record;
    }


    /**
     * Deletes every row with this guid, whichever user it belongs to.
     */
    public static void deleteByGuid(String guid) {
        String sql = "delete from data_manager where guid = ?";
        String[] whereArgs = {guid};

        DataDbManager.getInstance().execSQL(sql, whereArgs);
    }
}
