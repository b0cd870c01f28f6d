/*
 * Caches one JSON string per signID in table home_cache: saveHomeCache upserts by signID, and
 * queryHomeCache returns the stored text, or an empty string when nothing is saved.
 */
package com.obdera.accmobile.course.dao;

import android.content.ContentValues;
import android.database.Cursor;

public class HomeCacheDao {

    /**
     * Update first and insert only if no row has this signID, so each signID keeps a single latest
     * value.
     */
    public static void saveHomeCache(String signID, String json) {
        ContentValues values = new ContentValues();
        String whereClause = "signID = ? ";
        String whereArgs[] = {signID};
        values.put("signID", signID);
        values.put("json", json);
        int count = DatabaseManager.getInstance().update("home_cache", values,
                whereClause, whereArgs);
        if (count <= 0) {
            DatabaseManager.getInstance().insert("home_cache", null, values);
        }
    }

    public static String queryHomeCache(String signID) {
        String json = "";
        String sql = "select json from home_cache where signID =? ";
        String args[] = {signID};
        Cursor c = DatabaseManager.getInstance().rawQuery(sql, args);
        // The finally block closes the cursor even if reading fails.
        try {
            if (c.moveToNext()) {
                json = c.getString(0);
            }
        } finally {
            c.close();
        }
        return json;
    }
}
