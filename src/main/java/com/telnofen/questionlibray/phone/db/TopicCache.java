/*
 * Caches topics locally as bare topic IDs in the topic table of CacheDatabase. saveTopics writes
 * one row per non-null topic, loadTopics rebuilds NewTopic objects holding only that ID, and
 * clearTopics deletes every row. Only the ID is stored, so other topic fields are left unset after
 * loading.
 */
package com.telnofen.questionlibray.phone.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.telnofen.questionlibray.phone.entity.NewQuestionAndExpert;

import java.util.ArrayList;
import java.util.List;

public class TopicCache {

    public static void saveTopics(List<NewQuestionAndExpert.NewTopic> data) {
        if (data != null && data.size() > 0) {
            NewQuestionAndExpert.NewTopic topic = null;
            for (int i = 0; i < data.size(); i++) {
                topic = data.get(i);
                if (topic != null) {
                    ContentValues cv = new ContentValues();
                    cv.put("id", topic.getTopicID());
                    CacheDatabase.getInstance().insert("topic", null, cv);
                }
            }
        }
    }

    public static List<NewQuestionAndExpert.NewTopic> loadTopics() {
        // Stays null unless the query returns at least one row, so an empty table yields null
        // rather than an empty list.
        List<NewQuestionAndExpert.NewTopic> data = null;
        String sql = "select * from topic ";
        Cursor cursor = CacheDatabase.getInstance().rawQuery(sql, null);
        if (cursor != null && cursor.getCount() > 0) {
            data = new ArrayList<>();
            NewQuestionAndExpert.NewTopic topic;
            while (cursor.moveToNext()) {
                topic = new NewQuestionAndExpert.NewTopic();
                String id = cursor.getString(cursor.getColumnIndex("id"));
                topic.setTopicID(id);
                data.add(topic);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return data;
    }

    public static void clearTopics() {
        CacheDatabase.getInstance().execSQL("delete from topic");
    }
}
