/*
 * Saves and reads playback positions in LAST_POSITION_FREE keyed by courseware (cwID), video and
 * uid. The save and read methods each pick the uid from the login state, so one query sees only
 * the current user's rows or only guest rows. saveRecord updates the matching row or inserts one,
 * and the readers return all rows, the newest row by updateTime, or a start time, giving null or 0
 * when nothing matches.
 */
package com.obdera.accmobile.hlsplayer.data.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.hlsplayer.entity.HistoryEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Playback positions in LAST_POSITION_FREE. The uid column holds the signed-in uid once a user is
 * signed in, and "notlogin" otherwise, so both kinds of rows share the table.
 */
public class LastPositionFreeDao {

	private static String tableName = "LAST_POSITION_FREE";

	/**
	 * 保存播放记录
	 *
	 * @param entry 播放记录
	 */
	public static void saveRecord(HistoryEntry entry) {
		// 未登录用户记录
		String uid;
		// Once a user is signed in, guest rows are removed before each save, so progress recorded
		// as "notlogin" is not kept under the uid.
		if(AppPreferences.isLogin()) {
			deleteGuestRecords();
			uid = AppPreferences.getUid();
		} else {
			uid = "notlogin";
		}

		// Key is courseware, video and user, so each video keeps its own position, unlike
		// LAST_POSITION, whose key leaves out the video. Example: saving video A and then video B
		// of one courseware leaves two rows.
		String whereClause = "cwID = ? and videoid = ? and uid = ?";
		String[] whereArgs = { entry.getCwId(), entry.getVideoId(), uid };

		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("cwareid", entry.getCwareId());
		values.put("videoid", entry.getVideoId());
		values.put("nextBegineTime", entry.getNextBeginTime());
		values.put("updateTime", entry.getUpdateTime());
		values.put("cwID", entry.getCwId());
		values.put("cwareUrl", entry.getCwareUrl());
		values.put("eduSubjectID", entry.getEduSubjectId());
		// Every save resets the row to "0"; nothing in this class sets it to "1".
		values.put("synstatus", "0");
		values.put("cwareName", entry.getCwareName());
		values.put("videoName", entry.getVideoName());
		values.put("cwareImg", entry.getImageUrl());

		// Update first; when no row has the key, the same values are inserted.
		int updateCount = CourseHistoryDatabase.getInstance().update(tableName, values, whereClause, whereArgs);
		if(updateCount <= 0) {
			CourseHistoryDatabase.getInstance().insert(tableName, null, values);
		}
	}

	/**
	 * 删除未登录用户的记录
	 */
	public static void deleteGuestRecords() {
		// Removes every row whose uid is "notlogin", whatever its courseware or video; rows of
		// signed-in users stay.
		String sql = "delete from " + tableName + " where uid = " + "'notlogin'";
		CourseHistoryDatabase.getInstance().execSQL(sql);
	}

	/**
	 * 所有播放记录
	 * @return 播放记录
	 */
	public static List<HistoryEntry> getAllRecords() {
		String uid;
		if(AppPreferences.isLogin()) {
			uid = AppPreferences.getUid();
		} else {
			uid = "notlogin";			
		}
		String sql = "select * from " + tableName + " where uid = ?";
		
		String[] array = { uid };

		List<HistoryEntry> list = null;
		Cursor cursor = CourseHistoryDatabase.getInstance().rawQuery(sql, array);
		// Returns null, not an empty list, when the chosen uid has no rows; with no ORDER BY the
		// rows come in no stated order.
		if(cursor.getCount() > 0) {
			list = new ArrayList<HistoryEntry>();
			HistoryEntry entry = null;
			while(cursor.moveToNext()) {
				entry = new HistoryEntry();
				// Entries from this table are marked not free, while LastPositionDao's
				// getLatestRecord and getRecordsGrouped mark theirs free.
				entry.setFree(false);
				entry.setCwareid(cursor.getString(cursor.getColumnIndex("cwareid")));
				entry.setCwId(cursor.getString(cursor.getColumnIndex("cwID")));
				entry.setVideoid(cursor.getString(cursor.getColumnIndex("videoid")));
				entry.setNextBeginTime(cursor.getInt(cursor.getColumnIndex("nextBegineTime")));
				entry.setCwareUrl(cursor.getString(cursor.getColumnIndex("cwareUrl")));
				entry.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
				entry.setUid(uid);

				list.add(entry);
			}
		}
		cursor.close();

		return list;
	}

	/**
	 * 课程最新播放记录
	 * @param eduSubjectId 课程ID
	 * @return 最新播放记录
	 */
	public static HistoryEntry getLatestByCourse(String eduSubjectId) {
		String uid;
		if(AppPreferences.isLogin()) {
			uid = AppPreferences.getUid();
		} else {
			uid = "notlogin";			
		}
		// At most the newest row for the subject; only the IDs and start time are filled, so
		// names, image and URL stay unset.
		String sql = "select * from " + tableName + " where eduSubjectID = ? and uid = ? order by updateTime DESC limit 0,1";
		String[] array = { eduSubjectId, uid };

		HistoryEntry entry = null;
		Cursor cursor = CourseHistoryDatabase.getInstance().rawQuery(sql, array);
		if(cursor.getCount() > 0) {
			while(cursor.moveToNext()) {
				entry = new HistoryEntry();
				entry.setCwareid(cursor.getString(cursor.getColumnIndex("cwareid")));
				entry.setCwId(cursor.getString(cursor.getColumnIndex("cwID")));
				entry.setVideoid(cursor.getString(cursor.getColumnIndex("videoid")));
				entry.setNextBeginTime(cursor.getInt(cursor.getColumnIndex("nextBegineTime")));
				entry.setEduSubjectId(cursor.getString(cursor.getColumnIndex("eduSubjectID")));
			}
		}
		cursor.close();

		return entry;
	}

	/**
	 * 最新播放记录
	 * @return 最新播放记录
	 */
	public static HistoryEntry getLatestRecord() {
		String uid;
		if(AppPreferences.isLogin()) {
			uid = AppPreferences.getUid();
		} else {
			uid = "notlogin";			
		}
		// Newest row of the chosen uid across all coursewares, with video name, image and URL
		// filled; null when that uid has no rows.
		String sql = "select * from " + tableName + " where uid = ? order by updateTime DESC limit 0,1";

		String[] array = { uid };

		HistoryEntry entry = null;

		Cursor cursor = CourseHistoryDatabase.getInstance().rawQuery(sql, array);
		if(cursor.getCount() > 0) {
			while(cursor.moveToNext()) {
				entry = new HistoryEntry();
				entry.setFree(false);
				entry.setCwareid(cursor.getString(cursor.getColumnIndex("cwareid")));
				entry.setCwId(cursor.getString(cursor.getColumnIndex("cwID")));
				entry.setVideoid(cursor.getString(cursor.getColumnIndex("videoid")));
				entry.setNextBeginTime(cursor.getInt(cursor.getColumnIndex("nextBegineTime")));
				entry.setEduSubjectId(cursor.getString(cursor.getColumnIndex("eduSubjectID")));
				entry.setVideoName(cursor.getString(cursor.getColumnIndex("videoName")));
				entry.setCwareImg(cursor.getString(cursor.getColumnIndex("cwareImg")));
				entry.setCwareUrl(cursor.getString(cursor.getColumnIndex("cwareUrl")));
			}
		}
		cursor.close();

		return entry;
	}

	/**
	 * 上次才播放到的时间点
	 * @param cwareId 课件ID
	 * @param videoId 视频ID
	 * @return 上次才播放到的时间点
	 */
	public static int getNextBeginTime(String cwareId, String videoId) {
		String uid;
		if(AppPreferences.isLogin()) {
			uid = AppPreferences.getUid();	
		} else {
			uid = "notlogin";
		}

		// cwareId is matched against the cwID column, the same column saveRecord keys on; the
		// newest row's nextBegineTime is returned, or 0 when the video has no row.
		String sql = "select * from " + tableName + " where cwID = ? and videoid = ? and uid = ? order by updateTime DESC limit 0,1";
		String[] array = { cwareId, videoId, uid };

		int defaultStartTime = 0;
		Cursor cursor = CourseHistoryDatabase.getInstance().rawQuery(sql, array);
		if(cursor.getCount() > 0) {
			while(cursor.moveToNext()) {
				defaultStartTime = cursor.getInt(cursor.getColumnIndex("nextBegineTime"));  
			}
		}
		cursor.close();

		return defaultStartTime; 
	}
	
}
