/*
 * Moves click events between AllCatchData objects and the all_catch table through the shared
 * AllCatchDatabase instance. insert adds one row and count reports how many rows exist. fetchBatch
 * and deleteBatch both select the 50 rows whose upDataTime sorts first, so calling fetchBatch,
 * handling its list and then calling deleteBatch removes exactly the rows that were read, as long
 * as nothing that sorts earlier is inserted in between. Every method catches Exception, prints and
 * logs it, and carries on, so callers never see a failure: count then gives 0 and fetchBatch an
 * empty or partly filled list.
 */
package com.obdera.accmobile.app.allcatch.db;

import android.database.Cursor;

import com.obdera.accmobile.app.allcatch.bean.AllCatchData;
import com.obdera.framework.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class AllCatchDao {
    /**
     * 插入一条点击事件
     */
    public static void insert(AllCatchData data) {
        try {
            // These values follow the column list of the SQL below one to one, so a new field must
            // be added at the same position in both.
            Object[] objs = new Object[]{data.getUpDataTime(), data.getClickViewID(), data.getDateType(), data.getAttachVC(),
                    data.getCurrentVC(), data.getViewID(), data.getViewPath(), data.getTime(), data.getUid(),
                    data.getNetStatus(), data.getNetType(), data.getNetOperator(), data.getLongitude(),
                    data.getLatitude(), data.getRemarks(), data.getPageName(), data.getAppearTime(),
                    data.getDisAppearTime(), data.getPageRestTime()};
            // The values are bound to the ? placeholders rather than spliced into the SQL text.
            // Because upDataTime is the primary key, an event that repeats an existing upDataTime
            // cannot be stored next to the earlier one.
            AllCatchDatabase.getInstance().execSQL("insert into all_catch(upDataTime,clickViewID,dateType,attachVC,currentVC,viewID,viewPath,time,uid,netStatus,netType,netOperator,longitude,latitude,remarks,pageName,appearTime,disAppearTime,pageRestTime) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", objs);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("注入：", "插入数据库失败！");
            Logger.error("注入：", e.toString());
        }
    }

    /**
     * 获得数据总数
     */
    public static int count() {
        try {
            // Counts by running a query over every row and reading the row count of the resulting
            // cursor.
            Cursor cursor = AllCatchDatabase.getInstance().rawQuery("select * from all_catch", null);
            if (cursor != null) {
                try {
                    return cursor.getCount();
                } finally {
                    // The finally block closes the cursor even though the count is returned from
                    // inside the try.
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("注入：", "查询数据失败！");
            Logger.error("注入：", e.toString());
        }
        // Reached when rawQuery gives null or anything above throws.
        return 0;
    }

    /**
     * 从数据库读取最早的50条点击事件
     */
    public static List<AllCatchData> fetchBatch() {
        List<AllCatchData> list = new ArrayList<AllCatchData>();
        Cursor cursor = null;
        try {
            // The inner select picks the 50 smallest upDataTime values under SQLite text ordering
            // (limit 0,50 means offset 0 and 50 rows), and the outer select returns those full
            // rows. With 120 rows stored this yields 50, and with 30 rows it yields all 30. The
            // outer query has no ORDER BY, so the order of the returned rows is not fixed.
            cursor = AllCatchDatabase.getInstance().rawQuery("select * from all_catch WHERE upDataTime in(select upDataTime from all_catch order by upDataTime ASC limit 0,50)", null);
            // An empty result skips the loop and returns an empty list rather than null.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    AllCatchData data = new AllCatchData();
                    // Each column is looked up by name, so the mapping does not depend on the
                    // table's column order.
                    data.setDateType(cursor.getString(cursor.getColumnIndex("dateType")));
                    data.setAttachVC(cursor.getString(cursor.getColumnIndex("attachVC")));
                    data.setCurrentVC(cursor.getString(cursor.getColumnIndex("currentVC")));
                    data.setViewID(cursor.getString(cursor.getColumnIndex("viewID")));
                    data.setViewPath(cursor.getString(cursor.getColumnIndex("viewPath")));
                    data.setTime(cursor.getString(cursor.getColumnIndex("time")));
                    data.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    data.setNetStatus(cursor.getString(cursor.getColumnIndex("netStatus")));
                    data.setNetType(cursor.getString(cursor.getColumnIndex("netType")));
                    data.setNetOperator(cursor.getString(cursor.getColumnIndex("netOperator")));
                    data.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
                    data.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
                    data.setRemarks(cursor.getString(cursor.getColumnIndex("remarks")));
                    data.setPageName(cursor.getString(cursor.getColumnIndex("pageName")));
                    data.setAppearTime(cursor.getString(cursor.getColumnIndex("appearTime")));
                    data.setDisAppearTime(cursor.getString(cursor.getColumnIndex("disAppearTime")));
                    data.setPageRestTime(cursor.getString(cursor.getColumnIndex("pageRestTime")));
                    data.setClickViewID(cursor.getString(cursor.getColumnIndex("clickViewID")));
                    list.add(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("注入：", "查询全局捕捉数据库数据出现异常");
            Logger.error("注入：", e.toString());
        } finally {
            // Closing here releases the cursor on both the normal path and the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 删除最早的50条点击事件
     */
    public static void deleteBatch() {
        try {
            // Uses the same subquery as fetchBatch, so it removes the rows that call returned only
            // if the table has not changed in between. On an empty table it deletes nothing.
            AllCatchDatabase.getInstance().execSQL("delete from all_catch where upDataTime in(select upDataTime from all_catch order by upDataTime ASC limit 0,50)");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("注入：", "删除出现问题");
            Logger.error("注入：", e.toString());
        }
    }
}
