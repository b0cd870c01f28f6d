/*
 * Keeps one popup-ad record per user ID in the adrecord table of AdRecordDatabase. saveAdRecord
 * works as an upsert: it updates the rows whose userID matches and inserts a new row only when no
 * row was changed. loadAdRecord always returns a fresh AdEntity, never null; its fields stay at
 * their defaults when no row matches. clearAdRecords empties the whole table, for every user, and
 * prints and swallows any exception.
 */
package com.obdera.accmobile.home.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.home.entity.AdEntity;

/**
 * 描述：广告数据存储到数据库中
 *
 */
public class AdRecordDao {

    /**
     * 存储广告记录
     */
    public static void saveAdRecord(AdEntity adRecord, String userID) {
        String where = "userID = ?";
        String[] whereValue = {userID};
        ContentValues values = new ContentValues();
        values.put("userID", userID);
        values.put("popup", adRecord.getPopup());
        values.put("popupClick", adRecord.getPopupClick());
        values.put("popupImg", adRecord.getPopupImg());
        values.put("popupLimit", adRecord.getPopupLimit());
        values.put("popupTime", adRecord.getPopupTime());
        values.put("popupType", adRecord.getPopupType());
        values.put("popupUrl", adRecord.getPopupUrl());
        values.put("currentTime", adRecord.getCurrentTime());
        // The update result is the number of rows changed, so 0 means this user has no record yet.
        long updateResult = AdRecordDatabase.getInstance().update("adrecord", values, where,
                whereValue);
        // 当前用户不在数据库中
        if (updateResult <= 0) {
            // The same values, userID included, become the new row.
            AdRecordDatabase.getInstance().insert("adrecord", null, values);
        }
    }

    /**
     * 读取广告记录
     */
    public static AdEntity loadAdRecord(String userID) {
        // Created up front and returned even when no row matches, so callers get an empty entity
        // rather than null.
        AdEntity advert = new AdEntity();
        String sql = "select popup,popupClick,popupImg,popupLimit,popupTime,popupType,popupUrl,currentTime from adrecord where userID = ?";
        String[] selectArgs = new String[]{userID};
        Cursor cursor = AdRecordDatabase.getInstance().rawQuery(sql, selectArgs);
        // When several rows share the user ID, each row overwrites the fields and the last row
        // read wins.
        while (cursor.moveToNext()) {
            advert.setPopup(cursor.getString(cursor.getColumnIndex("popup")));
            advert.setPopupClick(cursor.getString(cursor.getColumnIndex("popupClick")));
            advert.setPopupImg(cursor.getString(cursor.getColumnIndex("popupImg")));
            advert.setPopupLimit(cursor.getString(cursor.getColumnIndex("popupLimit")));
            advert.setPopupTime(cursor.getString(cursor.getColumnIndex("popupTime")));
            advert.setPopupType(cursor.getString(cursor.getColumnIndex("popupType")));
            advert.setPopupUrl(cursor.getString(cursor.getColumnIndex("popupUrl")));
            advert.setCurrentTime(cursor.getString(cursor.getColumnIndex("currentTime")));
        }
        if (cursor != null) {
            cursor.close();
        }
        return advert;
    }

    /**
     * 清空数据
     */
    public static void clearAdRecords() {
        try {
            // Deletes the records of all users, not only the current one.
            AdRecordDatabase.getInstance().execSQL("delete from adrecord");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
