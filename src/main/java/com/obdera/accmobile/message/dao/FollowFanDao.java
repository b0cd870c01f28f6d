/*
 * Stores and reads a user's follow and fan list in the message_follow_fans table, one row per pair
 * of owning userId and memberUserId. Every write goes through saveFan, which builds the column
 * values and hands them to upsertFan: it updates the matching row first and inserts only when none
 * matched. Reads go through queryFans, which returns null rather than an empty list, so getFan and
 * getFans carry the same null result. saveFans wraps many saveFan calls in one transaction, and
 * updateRemark reads a row back before rewriting it.
 */
package com.obdera.accmobile.message.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.message.database.MessageDatabaseManager;
import com.obdera.accmobile.message.entity.FollowFan;
import com.obdera.framework.util.ListUtil;

import java.util.ArrayList;

public class FollowFanDao {
	public static void saveFans(String userId, ArrayList<FollowFan> fans) {
		if (ListUtil.isEmpty(fans)) {
			return;
		}
		// All the saveFan calls below run inside this one transaction, and success is marked
		// before the transaction is ended.
		MessageDatabaseManager.getInstance().beginTransaction();
		for (FollowFan fan : fans) {
			saveFan(userId, fan);
		}
		MessageDatabaseManager.getInstance().setTransactionSuccessful();
		MessageDatabaseManager.getInstance().endTransaction();
	}

	public static void updateRemark(String userId, String fanId, String remark) {
		// Only an existing row is changed; if no fan matches, nothing is written.
		FollowFan fan = getFan(userId, fanId);
		if (fan != null) {
			fan.setRemark(remark);
			saveFan(userId, fan);
		}
	}

	public static void saveFan(String userId, FollowFan fan) {
		if (fan == null) {
			return;
		}
		// The pair userId and memberUserId identifies the row; the entity's ownerId is not used.
		String whereClause = "userId = ? and memberUserId = ?";
		String[] whereArgs = { userId, fan.getMemberUserId() };
		ContentValues values = new ContentValues();
		values.put("userId", userId);
		values.put("memberUserId", fan.getMemberUserId());
		values.put("memberUserName", fan.getMemberUserName());
		values.put("fullName", fan.getFullName());
		values.put("headPhotoUrl", fan.getHeadPhotoUrl());
		values.put("remark", fan.getRemark());

		upsertFan("message_follow_fans", values, whereClause, whereArgs);
	}

	public static FollowFan getFan(String userId, String fanId) {
		ArrayList<FollowFan> fans = queryFans(userId, fanId);
		// queryFans never returns an empty list, so a non-null result has at least one element.
		return fans == null ? null : fans.get(0);
	}

	public static ArrayList<FollowFan> getFans(String userId) {
		return queryFans(userId, null);
	}

	public static ArrayList<FollowFan> queryFans(String userId, String fanId) {
		ArrayList<FollowFan> fans = null;
		Cursor idCur = null;
		String sql = "select * from message_follow_fans where userId = ?";
		String[] args = new String[] { userId };
		if (fanId != null) {
			sql = sql + " and memberUserId = ?";
			args = new String[] { userId, fanId };
		}
		try {
			idCur = MessageDatabaseManager.getInstance().rawQuery(sql, args);
			if (idCur != null) {
				fans = new ArrayList<FollowFan>();
				while (idCur.moveToNext()) {
					FollowFan fan = new FollowFan();
					fan.setMemberUserId(idCur.getString(idCur.getColumnIndex("memberUserId")));
					fan.setMemberUserName(idCur.getString(idCur.getColumnIndex("memberUserName")));
					fan.setFullName(idCur.getString(idCur.getColumnIndex("fullName")));
					fan.setHeadPhotoUrl(idCur.getString(idCur.getColumnIndex("headPhotoUrl")));
					fan.setRemark(idCur.getString(idCur.getColumnIndex("remark")));
					fans.add(fan);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (idCur != null) {
				idCur.close();
			}
		}
		// Empty results and caught exceptions both end up as null.
		return (fans == null || (fans != null && fans.size() == 0)) ? null : fans;
	}

	private static void upsertFan(String table, ContentValues values, String whereClause, String[] whereArgs) {
		int count = MessageDatabaseManager.getInstance().update(table, values, whereClause, whereArgs);
		// Example: the first save of a fan updates 0 rows and so inserts; later saves update that
		// one row.
		if (count <= 0) {
			MessageDatabaseManager.getInstance().insert(table, null, values);
		}
	}
}
