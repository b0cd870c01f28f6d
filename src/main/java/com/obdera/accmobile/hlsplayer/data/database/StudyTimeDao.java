/*
 * Keeps today's total study time per user in the studytimeCount table, reached through
 * StudyTimeDatabase. Saving writes the total with today's date and the "unsync" mark. Reading
 * counts only a row dated today, so a total saved on an earlier day reads as 0.
 */
package com.obdera.accmobile.hlsplayer.data.database;

import android.content.ContentValues;
import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StudyTimeDao {
	
	/**
	 * 保存学习时间
	 * @param userid 用户ID
	 * @param totalTime 学习总时长
	 */
	public static void saveStudyTime(String userid, int totalTime) {
		// The key is the user alone, so each user has one row whose date moves to today on every
		// save; when the update matches nothing, a row is inserted.
		String whereClause = "userID = ?";
		String[] whereArgs = { userid };

		ContentValues values = new ContentValues();
		values.put("userID", userid);
		values.put("studydate", getTodayDate());
		values.put("studyTime", totalTime);
		values.put("videoID", "");
		values.put("studyendtime", "");
		values.put("syncTask", "unsync");

		int updateCount = StudyTimeDatabase.getInstance().update("studytimeCount",
				values, whereClause, whereArgs);
		if (updateCount <= 0) {
			StudyTimeDatabase.getInstance().insert("studytimeCount", null, values);
		}
	}

	/**
	 * 更新学习时间
	 * @param totalTime 学习总时长
	 * @param userid 用户ID
	 */
	public static void updateStudyTime(int totalTime, String userid) {
		// Changes only the total and leaves studydate as it was; the total is passed as text, and
		// the column's INTEGER affinity stores it as a number.
		String sql = "update studytimeCount set studyTime = ? where userID = ?";
		Object[] params = { totalTime + "", userid };
		StudyTimeDatabase.getInstance().execSQL(sql, params);
	}

	/**
	 * 获取学习总时长
	 * @param userid 用户ID
	 * @return 学习总时长
	 */
	public static int getStudyTime(String userid) {
		int totalTime = 0;
		String sql = "select studyTime from studytimeCount where userID = ? and studydate = ?";

		String[] array = { userid, getTodayDate() };
		Cursor cursor = StudyTimeDatabase.getInstance().rawQuery(sql, array);
		// Example: a row saved yesterday with 300 does not match today's date, so 0 is returned
		// until saveStudyTime moves the row to today.
		if (cursor.getCount() > 0) {
			if (cursor.moveToNext()) {
				totalTime = cursor.getInt(0);
			}
		}
		cursor.close();

		return totalTime;
	}
	
	/**
	 * 清空数据
	 */
	public static void clearAll() {
		// Removes the rows of every user, not just one.
		String sql = "delete from studytimeCount";
		Object[] params = {};
		StudyTimeDatabase.getInstance().execSQL(sql, params);
	}

	/**
	 * 今天的日期
	 * @return 日期
	 */
	public static String getTodayDate() {
		Date d = new Date(System.currentTimeMillis());
		// Formatted in the device's default time zone, so today's date changes at local midnight.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(d);
	}

	/**
	 * 昨天的日期
	 * @return 日期
	 */
	public static String getYesterdayDate() {
		Calendar calendar = Calendar.getInstance();
		// Calendar.add rolls back across month and year ends, so on the first day of a month this
		// gives the last day of the previous month.
		calendar.add(Calendar.DATE, -1);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(calendar.getTime());
	}
}
