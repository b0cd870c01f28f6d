package com.obdera.accmobile.message.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.message.database.MessageDatabaseManager;
import com.obdera.accmobile.message.entity.TopicMessage;

/**
 * 
 * 
 * 消息已读状态的持久化
 * 
 */
public class MessageReadDao {

    /**
     * The row key is the uid plus the sender avatar value, stored in topicID; the
     * message's topicId goes into msgID.
     */
    public static void saveReadTag(TopicMessage message) {
        String whereClause = "userID = ? and topicID = ?";
        String[] whereArgs = {AppPreferences.getUid(), message.getSenderAvatar()};
        ContentValues values = new ContentValues();
        values.put("userID", AppPreferences.getUid());
        values.put("msgID", message.getTopicId());
        values.put("topicID", message.getSenderAvatar());
        // A topicId of "0" is stored as read; any other value is stored as unread.
        if ("0".equals(message.getTopicId())) {
            values.put("readTag", "sn_isread");
        } else {
            values.put("readTag", "sn_unread");
        }
        // An existing row is rewritten only when no row already has this topicID and msgID pair,
        // so saving the same message again keeps a read mark.
        if (hasTopic(message.getSenderAvatar())) {
            if (isMessageNew(message.getSenderAvatar(), message.getTopicId())) {
                MessageDatabaseManager.getInstance().update("message_sn", values, whereClause,
                        whereArgs);
            }
        } else {
            MessageDatabaseManager.getInstance().insert("message_sn", null, values);
        }
    }

    /**
     * Sets the matching row to read; if no row matches, nothing is inserted.
     */
    public static void markRead(TopicMessage message) {
        String whereClause = "userID = ? and topicID = ?";
        String[] whereArgs = {AppPreferences.getUid(), message.getSenderAvatar()};
        ContentValues values = new ContentValues();
        values.put("userID", AppPreferences.getUid());
        values.put("msgID", message.getTopicId());
        values.put("topicID", message.getSenderAvatar());
        values.put("readTag", "sn_isread");
        MessageDatabaseManager.getInstance().update("message_sn", values, whereClause,
                whereArgs);
    }

    /**
     * Counts every row tagged sn_unread across all userID values; count(*) yields one row, so the
     * loop reads it once.
     */
    public static int getUnreadCount() {
        String sql = "select count(*) from message_sn where readTag = ?";
        String[] args = new String[]{"sn_unread"};
        Cursor cursor = MessageDatabaseManager.getInstance().rawQuery(sql, args);
        int count = 0;
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        }
        cursor.close();
        return count;
    }

    /**
     * Returns "" when no row matches; when several rows match, the last one read wins.
     */
    public static String getReadTag(String snId) {
        String sql = "select readTag from message_sn where topicID = ?";
        String[] args = new String[]{snId};
        Cursor cursor = MessageDatabaseManager.getInstance().rawQuery(sql, args);
        String flag = "";
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                flag = cursor.getString(cursor.getColumnIndex("readTag"));
            }
        }
        cursor.close();
        return flag;
    }

    /**
     * Matches on topicID only, whatever the userID.
     */
    public static boolean hasTopic(String snId) {
        String sql = "select * from message_sn where topicID = ?";
        String[] args = new String[]{snId};
        Cursor cursor = MessageDatabaseManager.getInstance().rawQuery(sql, args);
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    /**
     * Returns true when no row has this topicID and msgID pair yet.
     */
    public static boolean isMessageNew(String snId, String msgId) {
        String sql = "select * from message_sn where topicID = ? and msgID = ?";
        String[] args = new String[]{snId, msgId};
        Cursor cursor = MessageDatabaseManager.getInstance().rawQuery(sql, args);
        boolean state = true;
        if (cursor.getCount() > 0) {
            state = false;
        }
        cursor.close();
        return state;
    }
}
