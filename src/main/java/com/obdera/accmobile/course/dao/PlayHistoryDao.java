/*
 * Turns playback history in table record_buy into a JSON payload: queryPlayHistory reads rows not
 * yet marked synced, toHistoryJson wraps them in a "history" array, and markHistorySynced sets
 * synstatus to 1. Because the query skips synstatus 1, rows marked this way are not returned
 * again.
 */
package com.obdera.accmobile.course.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.course.entity.CourseHistoryItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayHistoryDao {

    public static ArrayList<CourseHistoryItem> queryPlayHistory(String uid) {
        // Keeps rows not yet synced whose updateTime is less than 7 days before the current local
        // time, measured with julianday, so updateTime must be in a form SQLite date functions
        // accept. Rows are grouped by cwareId, newest first within each.
        String sql = "select videoId,cwareId,uid,updateTime,nextBeginTime,cwareUrl from record_buy where synstatus <>1 and  uid = ? and julianday(datetime('now','localtime'))-julianday(updateTime) <7 order by cwareId,updateTime desc";
        String[] sqlArgs = {uid};
        Cursor c = DatabaseManager.getInstance().rawQuery(sql, sqlArgs);
        ArrayList<CourseHistoryItem> list = new ArrayList<>();
        while (c.moveToNext()) {
            String cwareid = c.getString(1);
            CourseHistoryItem hci = new CourseHistoryItem();
            hci.setVideoId(c.getString(0));
            hci.setCwareId(cwareid);
            hci.setUid(c.getString(2));
            hci.setUpdateTime(c.getString(3));
            // Integer division by 1000, e.g. a stored 12345 becomes "12".
            hci.setNextBeginTime("" + c.getInt(4) / 1000);
            hci.setCwareUrl(c.getString(5));
            list.add(hci);
        }
        c.close();
        return list;
    }

    // 将当前用户的播放记录标记为已同步
    public static void markHistorySynced() {
        // Marks every row of the signed-in uid, not of any uid passed to queryPlayHistory.
        // Without a uid, nothing happens.
        String uid = AppPreferences.getUid();
        if (uid == null || uid.isEmpty()) {
            return;
        }
        String whereClause = "uid = ?";
        String whereArgs[] = {uid};
        ContentValues values = new ContentValues();
        values.put("synstatus", 1);
        DatabaseManager.getInstance().update("record_buy", values, whereClause,
                whereArgs);
    }

    public static String toHistoryJson(List<CourseHistoryItem>  historyList) {
        JSONObject jsonUserData = new JSONObject();
        // null gives an empty string; an empty list gives an object holding an empty "history"
        // array.
        if (historyList == null) {
            return "";
        }
        JSONArray jsonArray = new JSONArray();
        try {
            int size = historyList.size();
            for (int i = 0; i < size; i++) {
                JSONObject obj = new JSONObject();
                obj.put("uid", historyList.get(i).getUid());
                obj.put("cwareid", historyList.get(i).getCwareId());
                obj.put("videoid", historyList.get(i).getVideoId());
                // The key is spelled nextBegineTime, as it stands.
                obj.put("nextBegineTime", historyList.get(i).getNextBeginTime());
                obj.put("updateTime", historyList.get(i).getUpdateTime());
                obj.put("cwareUrl", historyList.get(i).getCwareUrl());
                jsonArray.put(i, obj);
            }
            jsonUserData.put("history", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put throws, the object built so far is returned, which may lack the "history" key.
        return jsonUserData.toString();
    }
}
