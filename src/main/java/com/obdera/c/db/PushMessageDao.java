/*
 * Stores push messages per signed-in user in the jpush_message table and reads them back in pages.
 * Every query except updateContent and deleteMessage filters on the uid that PushManager reports
 * at call time, so rows saved under one user stay hidden from another. save runs an exists check
 * before inserting, and both save and queryMessages drop messages whose action is empty or one of
 * CAU_ASK, CAU_CWARE and CAU_APP.
 */
package com.obdera.c.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.c.model.PushMessage;
import com.obdera.framework.util.DateUtil;
import com.obdera.jpush.manager.PushManager;

import java.util.ArrayList;
import java.util.List;

/** 推送存储类 **/
public class PushMessageDao {

	private static String tableName = "jpush_message";

	/**
	 * 存储推送信息 1,能找到，超过30天则删除 2,找不到，那么就添加
	 * 
	 */
	public static void save(PushMessage pushMessage) {
		String action = pushMessage.getAction();
		// Messages with these two command actions return before any lookup and are never written.
		if (action != null && (action.equals("command_action_open_app")
				|| action.equals("command_action_update"))) {
			return;
		}
		String uid = PushManager.getInstance().getUid();

		// Without a uid nothing is stored, because every row must be tied to a user for the later
		// uid-filtered queries.
		if (!TextUtils.isEmpty(uid)) {
			String[] whereArgs = { pushMessage.getPushID() };
			ContentValues values = new ContentValues();

			values.put("pushStyle", pushMessage.getPushStyle());
			values.put("pushContent", pushMessage.getPushContent());
			values.put("url", pushMessage.getUrl());
			values.put("publisher", pushMessage.getPublisher());
			values.put("styleName", pushMessage.getStyleName());
			values.put("categoryName", pushMessage.getCategoryName());
			values.put("pushDate", pushMessage.getPushDate());
			values.put("pushID", pushMessage.getPushID());
			values.put("pushAction", pushMessage.getPushAction());
			values.put("pushCategory", pushMessage.getPushCategory());

			values.put("action", pushMessage.getAction());
			values.put("rowNum", pushMessage.getRowNum());
			values.put("pushTitle", pushMessage.getPushTitle());
			values.put("pushData", pushMessage.getPushData());
			values.put("msgID", pushMessage.getMsgID());
			values.put("uid", uid);
			values.put("isRead", pushMessage.getIsRead());
			values.put("msg", pushMessage.getMsg());

			// A pushID already stored for this uid is not inserted again; it only triggers removal
			// of the stored row when DateUtil.daysSince reports the incoming message's date as
			// more than 30 days back, so 31 days deletes while 30 keeps it.
			if (exists(pushMessage.getPushID())) {
				// 说明有
				if (DateUtil.daysSince(pushMessage.getPushDate()) > 30) {
					// 删除超过30天的消息
					deleteMessage(pushMessage);
				}
			} else {
				// 说明没有
                if (!("CAU_ASK".equals(pushMessage.getAction()) || "CAU_CWARE".equals(pushMessage.getAction()) || "CAU_APP".equals(pushMessage.getAction())) && !TextUtils.isEmpty(pushMessage.getAction())) {
                    // 插入
                    PushDatabase.getInstance().insert(tableName, null, values);
                }
			}
		}

	}

	//删除一条信息
	private static void deleteMessage(PushMessage pushMessage) {
		// Matches on pushID only, so copies of the same message stored for other uids are removed
		// too.
		String sql = "delete from jpush_message where pushID = ?";
		PushDatabase.getInstance().execSQL(sql, new Object[] { pushMessage.getPushID() });
	}

	/**
	 * 分页查询数据库中的信息集合
	 * */
	public static List<PushMessage> queryMessages(String from, String to) {
		String uid  = PushManager.getInstance().getUid();
		String[] selectionArgs = { uid, from, to };
		// SQLite reads LIMIT from,to as offset then count: from "20", to "10" skips 20 rows and
		// returns up to 10. Unread rows (isRead 0) sort before read ones, then pushDate descends
		// by text comparison.
		String sql = "select * from jpush_message where uid = ? order by isRead asc,pushDate desc limit ?,?";
		Cursor cursor = PushDatabase.getInstance().rawQuery(sql, selectionArgs);
		List<PushMessage> pushMessages = new ArrayList<PushMessage>();
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				PushMessage pushMessage = new PushMessage();

				pushMessage.setAction(cursor.getString(cursor
						.getColumnIndex("action")));
				pushMessage.setPublisher(cursor.getString(cursor
						.getColumnIndex("publisher")));
				pushMessage.setCategoryName(cursor.getString(cursor
						.getColumnIndex("categoryName")));
				pushMessage.setIsRead(cursor.getInt(cursor
						.getColumnIndex("isRead")));
				pushMessage.setPushCategory(cursor.getString(cursor
						.getColumnIndex("pushCategory")));
				pushMessage.setPushAction(cursor.getString(cursor
						.getColumnIndex("pushAction")));
				pushMessage.setPushContent(cursor.getString(cursor
						.getColumnIndex("pushContent")));
				pushMessage.setPushData(cursor.getString(cursor
						.getColumnIndex("pushData")));
				pushMessage.setPushDate(cursor.getString(cursor
						.getColumnIndex("pushDate")));
				pushMessage
						.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				pushMessage.setPushStyle(cursor.getString(cursor
						.getColumnIndex("pushStyle")));
				pushMessage.setPushID(cursor.getString(cursor
						.getColumnIndex("pushID")));
				pushMessage.setPushTitle(cursor.getString(cursor
						.getColumnIndex("pushTitle")));
				pushMessage.setRowNum(cursor.getString(cursor
						.getColumnIndex("rowNum")));
				pushMessage.setStyleName(cursor.getString(cursor
						.getColumnIndex("styleName")));
				pushMessage.setUid(cursor.getString(cursor
						.getColumnIndex("uid")));
				pushMessage.setMsg(cursor.getString(cursor
						.getColumnIndex("msg")));

                // Rows are filtered after the LIMIT is applied, so a page can hold fewer messages
                // than requested even when more rows exist.
                if (!("CAU_ASK".equals(pushMessage.getAction()) || "CAU_CWARE".equals(pushMessage.getAction()) || "CAU_APP".equals(pushMessage.getAction())) && !TextUtils.isEmpty(pushMessage.getAction())) {
                    //加到集合中去
                    pushMessages.add(pushMessage);
                }
			}
		}

		cursor.close();
		return pushMessages;
	}

	//标记一条信息为已读
	public static void markRead(String push_id) {
		String uid = PushManager.getInstance().getUid();
		String[] whereArgs = { push_id,uid };
		// Only the current uid's row changes; the same pushID saved under another user keeps its
		// read state.
		String sql = "update jpush_message set isRead = 1 where pushID = ? and uid = ?";
		PushDatabase.getInstance().execSQL(sql, whereArgs);

	}

	/**
	 * 标记全部为已读
	 **/
	public static void markAllRead() {
		String uid = PushManager.getInstance().getUid();
		String[] whereArgs = {uid};
		String sql = "update jpush_message set isRead = 1 where  uid = ?";
		PushDatabase.getInstance().execSQL(sql, whereArgs);
	}

	//更新pushContent的值
	public static void updateContent(String pushContent, String id) {
		String[] whereArgs = { pushContent, id };
		// Unlike the other updates this one is not limited to the current uid, so every row with
		// the given pushID gets the new content.
		String sql = "update jpush_message set pushContent = ?"
				+ " where pushID = ?";
		PushDatabase.getInstance().execSQL(sql, whereArgs);
	}

	//查询该推送是否已存储
	public static boolean exists(String pushId) {
		boolean find = false;
		String uid = PushManager.getInstance().getUid();
		String[] whereArgs = new String[] {pushId,uid };
		String sql = "select * from jpush_message where pushID = ? and uid = ?";
		Cursor cursor = PushDatabase.getInstance().rawQuery(sql, whereArgs);
		// Any matching row counts; the column values are never read, only the row count.
		if (cursor.getCount() > 0) {
			find = true;
			cursor.close();
		} else {
			cursor.close();
		}
		return find;
	}

}
