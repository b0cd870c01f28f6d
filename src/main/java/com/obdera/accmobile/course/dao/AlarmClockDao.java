/*
 * Stores live-session reminders in the alarm_clock table, one row per user id and session id,
 * through the shared DatabaseManager. saveAlarm writes or replaces a row, deleteAlarm removes one,
 * and getFollowState and getAlarms read rows back. Every query and write is scoped by
 * AppPreferences.getUid(), so rows of other users are never touched. Failures are printed and
 * swallowed, so callers never see an exception.
 */
package com.obdera.accmobile.course.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.home.entity.WebcastItem;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;

/**
 * 直播提醒设置
 */
public class AlarmClockDao {


	/**
	 * 保存闹钟
	 */
	public static void saveAlarm(WebcastItem webEntity) {
		if (webEntity != null) {
			try {
				// The uid and zbId, both as text, form the match key. The same two values
				// are written into uid and zbId, so a later save of this live session finds and
				// overwrites this row.
				String[] param = new String[]{AppPreferences.getUid(), webEntity.getWebcastId() + ""};
				ContentValues values = new ContentValues();
				values.put("uid", AppPreferences.getUid());
				values.put("zbId", webEntity.getWebcastId() + "");
				values.put("isFollow", webEntity.getIsFollow());//设置关注状态
				values.put("isFree", webEntity.getIsFree());
				values.put("starttime", webEntity.getStartTime());
				values.put("zbCode", webEntity.getZbCode());
				values.put("selcourseId", webEntity.getCourseId());
				values.put("price", webEntity.getPrice());
				values.put("courseName", webEntity.getTitle());
				values.put("videourl", webEntity.getVideoUrl());
				// tutorshipId and playFlag are put as text although the table declares them
				// INTEGER; SQLite's integer affinity stores numeric text such as "3" as the
				// integer 3, which is why getAlarms can read them back with getInt.
				values.put("tutorshipId", webEntity.getTutorshipId()+"");//加入tutorshipId
				values.put("playFlag",webEntity.getStatus()+"");//加入playFlag标识
				//先尝试更新，没有已存在的记录时再插入
				int result = DatabaseManager.getInstance().update("alarm_clock", values, "uid = ? and zbId = ?", param);
				// A count of zero or below means no row matched this uid and zbId, so a new row is
				// inserted. When a row already exists it is updated in place, so repeated saves
				// keep a single row.
				if (result <= 0) {
					DatabaseManager.getInstance().insert("alarm_clock", null, values);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 删除闹钟
	 */
	public static void deleteAlarm(int zbId) {
		// Zero is treated as no session, and nothing is deleted.
		if (zbId != 0) {
			try {
				// The order here, zbId then uid, must match the placeholder order in the statement
				// below.
				String[] params = new String[]{zbId + "",AppPreferences.getUid()};
				DatabaseManager.getInstance().execSQL("delete from alarm_clock where zbId = ? and  uid=?", (Object[]) params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 获取当前直播的关注状态
	 *
	 */
    public static String getFollowState(String zbId){
		// Returned unchanged when zbId fails StringUtil.isNotNull, when no row matches, or when
		// the query throws.
		String followState = "";
		if(StringUtil.isNotNull(zbId)){
        	String[] params = new String[] { AppPreferences.getUid(), zbId};
        	try {
				Cursor c = DatabaseManager.getInstance().rawQuery("select isFollow from alarm_clock where uid=? and zbId = ?", params);
				int rowcount = c.getCount();
				//判断是否存在选定直播状态，存在即获取，不存在时返回空字符串
				if (rowcount > 0 && c.moveToFirst()) {
					followState = c.getString(0);
				}
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        return followState;
    }
	/**
	 * 获取当前用户的所有闹钟
	 */
	public static ArrayList<WebcastItem> getAlarms() {
		// Stays null, not an empty list, when the user has no rows or the query throws, so callers
		// must check for null.
		ArrayList<WebcastItem> alarmList = null;
		try {
			String[] params = new String[]{AppPreferences.getUid()};
			// 获取全部闹钟
			Cursor c = DatabaseManager.getInstance().rawQuery("select zbId,isFree,isFollow,starttime,playFlag,zbCode,selcourseId,price,courseName,videourl,tutorshipId from alarm_clock where uid=?", params);
			if (c != null && c.getCount() > 0) {
				alarmList = new ArrayList<WebcastItem>();
				// The cursor starts before the first row, so moveToNext visits each returned row
				// exactly once.
				while (c.moveToNext()) {
					WebcastItem webcastItem = new WebcastItem();
					// Indexes 0 to 10 follow the select list above. Changing that list means
					// renumbering these reads.
					webcastItem.setZbId(c.getInt(0));
					webcastItem.setIsFree(c.getInt(1));
					webcastItem.setIsFollow(c.getString(2));
					webcastItem.setStartTime(c.getString(3));
					webcastItem.setPlayFlag(c.getInt(4));
					webcastItem.setZbCode(c.getString(5));
					webcastItem.setSelCourseId(c.getString(6));
					webcastItem.setPrice(c.getString(7));
					webcastItem.setCourseName(c.getString(8));
					webcastItem.setVideoUrl(c.getString(9));
					webcastItem.setTutorshipId(c.getInt(10));
					alarmList.add(webcastItem);
				}
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return alarmList;
	}
}
