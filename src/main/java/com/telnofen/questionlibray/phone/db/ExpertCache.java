/*
 * Caches experts locally as bare user IDs in the expert table of CacheDatabase. saveExperts writes
 * one row per non-null expert, loadExperts rebuilds NewExpert objects holding only that ID, and
 * clearExperts deletes every row. No other expert field is stored, so anything else on a loaded
 * expert is left unset.
 */
package com.telnofen.questionlibray.phone.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.telnofen.questionlibray.phone.entity.NewQuestionAndExpert;

import java.util.ArrayList;
import java.util.List;

public class ExpertCache {

    public static void saveExperts(List<NewQuestionAndExpert.NewExpert> data) {
        if (data != null && data.size() > 0) {
            NewQuestionAndExpert.NewExpert expert = null;
            for (int i = 0; i < data.size(); i++) {
                expert = data.get(i);
                if (expert != null) {
                    ContentValues cv = new ContentValues();
                    cv.put("id", expert.getUserID());
                    CacheDatabase.getInstance().insert("expert", null, cv);
                }
            }
        }
    }

    public static List<NewQuestionAndExpert.NewExpert> loadExperts() {
        // Stays null unless the query returns at least one row, so an empty table yields null
        // rather than an empty list and callers must check for it.
        List<NewQuestionAndExpert.NewExpert> experts = null;
        String sql = "select * from expert";
        Cursor cursor = CacheDatabase.getInstance().rawQuery(sql, null);
        if (cursor != null && cursor.getCount() > 0) {
            experts = new ArrayList<>();
            NewQuestionAndExpert.NewExpert expert;
            while (cursor.moveToNext()) {
                expert = new NewQuestionAndExpert.NewExpert();
                String id = cursor.getString(cursor.getColumnIndex("id"));
                expert.setUserID(id);
                experts.add(expert);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return experts;
    }

    public static void clearExperts() {
        CacheDatabase.getInstance().execSQL("delete from expert");
    }
}
