/*
 * Reads and writes signed-in users' playback positions in the LAST_POSITION table of
 * course_history.db, with rows keyed by courseware and user. Saves try an update first and insert
 * when no row matched, and each save also passes the courseware, video and start time to
 * VideoHistoryStore. Rows saved locally carry synstatus "0"; getUnsyncedRecords collects them, and
 * markAllSynced or saveSyncedRecord set "1". Reads filter by the current uid, sort on updateTime
 * newest first, and return null when nothing matches.
 */
package com.obdera.accmobile.hlsplayer.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.coursenew.db.CourseDataDao;
import com.obdera.accmobile.hlsplayer.entity.HistoryEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放进度表
 */

public class LastPositionDao {

	private static String tableName = "LAST_POSITION";

	/**
	 * 保存播放记录
	 * @param entry 播放记录
	 */
	public static void saveRecord(HistoryEntry entry) {
		// Always the signed-in uid here, with no "notlogin" fallback as in the free table.
		String uid = AppPreferences.getUid();

		// Key for the upsert is subject, courseware and user, so saving another video of the same
		// courseware overwrites the row's video and position instead of adding a row. Example:
		// saving video B at 120 s after video A of courseware C leaves one row for C holding B and
		// 120.
		String whereClause = "eduSubjectID = ? and cwareid = ? and uid = ?";
		String[] array = { entry.getEduSubjectId(), entry.getCwareId(), uid };

		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("cwareid", entry.getCwareId());
		values.put("videoid", entry.getVideoId());
		values.put("nextBegineTime", entry.getNextBeginTime());
		values.put("updateTime", entry.getUpdateTime());
		values.put("cwID", entry.getCwId());
		values.put("cwareUrl", entry.getCwareUrl());
		values.put("eduSubjectID", entry.getEduSubjectId());
		// Marks the row as not yet synced; getUnsyncedRecords selects it until markAllSynced runs.
		values.put("synstatus", "0");
	    values.put("cwareName", entry.getCwareName());
	    values.put("videoName", entry.getVideoName());
	    values.put("cwareImg", entry.getImageUrl());

		//同步每一个目录的对应关系
		VideoHistoryStore.saveVideoHistory(entry.getCwareId(), entry.getVideoId(), entry.getNextBeginTime());

		// A count of 0 or less means no row has this key yet, so the same values are inserted as a
		// new row.
		int updateCount = CourseHistoryDatabase.getInstance().update(tableName, values, whereClause, array);
		if(updateCount <= 0) {
			CourseHistoryDatabase.getInstance().insert(tableName, null, values);
		}

	}

	/**
	 * 保存同步后的播放记录
	 * @param entry 播放记录
	 */
	public static void saveSyncedRecord(HistoryEntry entry) {
		// Uses the uid the entry carries, not the current session's, so the row is stored under
		// whatever user the entry names.
		String uid = entry.getUid();

		// Unlike saveRecord, the key leaves out eduSubjectID, so this updates every row of the
		// user for this courseware whatever its subject; cwareImg is not in the values, so an
		// updated row keeps its image and an inserted row has none.
		String whereClause = "cwareid = ? and uid = ?";
		String[] array = { entry.getCwareId(), uid };

		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("cwareid", entry.getCwareId());
		values.put("videoid", entry.getVideoId());
		values.put("nextBegineTime", entry.getNextBeginTime());
		values.put("updateTime", entry.getUpdateTime());
		values.put("cwID", entry.getCwId());
		values.put("cwareUrl", entry.getCwareUrl());
		// Stored as already synced, so getUnsyncedRecords will not pick the row up.
		values.put("synstatus", "1");
		values.put("eduSubjectID", entry.getEduSubjectId());
		values.put("cwareName", entry.getCwareName());
		values.put("videoName", entry.getVideoName());
		
		//同步每一个目录的对应关系
		VideoHistoryStore.saveVideoHistory(entry.getCwareId(), entry.getVideoId(), entry.getNextBeginTime());

		int updateCount = CourseHistoryDatabase.getInstance().update(tableName, values, whereClause, array);
		if(updateCount <= 0) {
			CourseHistoryDatabase.getInstance().insert(tableName, null, values);
		}

	}

	/**
	 * 未同步的播放记录
	 * @return 记录集合
	 */
	public static List<HistoryEntry> getUnsyncedRecords() {
		String uid = AppPreferences.getUid();
		// synstatus is a TEXT column, so SQLite applies text affinity to the literal 0 and it
		// matches the stored "0".
		String sql = "select * from " + tableName + " where uid = ? and synstatus = 0";
		String[] array = { uid };

		List<HistoryEntry> list = null;
		Cursor cursor = CourseHistoryDatabase.getInstance().rawQuery(sql, array);
		// The list stays null when nothing is unsynced, so callers must handle null rather than an
		// empty list.
		if(cursor.getCount() > 0) {
			list = new ArrayList<HistoryEntry>();
			HistoryEntry entry = null;
			while(cursor.moveToNext()) {
				entry = new HistoryEntry();
				entry.setCwareid(cursor.getString(cursor.getColumnIndex("cwareid")));
				entry.setCwId(cursor.getString(cursor.getColumnIndex("cwID")));
				entry.setVideoid(cursor.getString(cursor.getColumnIndex("videoid")));
				entry.setNextBeginTime(cursor.getInt(cursor.getColumnIndex("nextBegineTime")));
				entry.setCwareUrl(cursor.getString(cursor.getColumnIndex("cwareUrl")));
				entry.setVideoName(cursor.getString(cursor.getColumnIndex("videoName")));
				entry.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
				// The uid is taken from the query argument, not read from the row.
				entry.setUid(uid);

				list.add(entry);
			}
		}
		cursor.close();

		return list;
	}

	/**
	 * 同步数据后，标记全部数据
	 */
	public static void markAllSynced() {
		ContentValues values = new ContentValues();
		values.put("synstatus", "1");

		// Only the current user's rows are marked synced.
		CourseHistoryDatabase.getInstance().update(tableName, values, "uid = ?", new String[] { AppPreferences.getUid() });
	}

	/**
	 * 某门课程最新的视频播放记录
	 * eduSubjectID 课程ID
	 * @return 最新的视频播放记录
	 */
	public static HistoryEntry getLatestBySubject(String eduSubjectID) {
		String uid = AppPreferences.getUid();
		// limit 0,1 yields at most the newest row, so the loop sets entry once; with no match the
		// method returns null.
		String sql = "select * from " + tableName + " where eduSubjectID = ? and uid = ? order by updateTime DESC limit 0,1";

		String[] array = { eduSubjectID, uid };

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
				entry.setCwareUrl(cursor.getString(cursor.getColumnIndex("cwareUrl")));			
				entry.setCwareImg(cursor.getString(cursor.getColumnIndex("cwareImg")));
				entry.setCwareName(cursor.getString(cursor.getColumnIndex("cwareName")));
			}
		}

		cursor.close();

		return entry;
	}

	/**
	 * 某个课件最新的视频播放记录
	 * @param cwareId 课件ID
	 * @return 最新的视频播放记录
	 */
	public static HistoryEntry getLatestByCware(String cwareId) {
		// Same lookup as getLatestBySubject but keyed on courseware; null when the user has no row
		// for it.
		String uid = AppPreferences.getUid();

		String sql = "select * from " + tableName + " where cwareid = ? and uid = ? order by updateTime DESC limit 0,1";

		String[] array = { cwareId, uid };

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
				entry.setCwareUrl(cursor.getString(cursor.getColumnIndex("cwareUrl")));
				entry.setCwareImg(cursor.getString(cursor.getColumnIndex("cwareImg")));			
				entry.setCwareName(cursor.getString(cursor.getColumnIndex("cwareName")));
			}
		}

		cursor.close();

		return entry;
	}

	/**
	 * 全部播放记录中的最新记录
	 * @return 全部播放记录中的最新记录
	 */
	public static HistoryEntry getLatestRecord() {
		String uid = AppPreferences.getUid();
		// Newest row of the user across all subjects and coursewares; this reader marks the entry
		// free and fills videoName but not cwareName.
		String sql = "select * from " + tableName + " where uid = ? order by updateTime DESC limit 0,1";

		String[] array = { uid };

		HistoryEntry entry = null;

		Cursor cursor = CourseHistoryDatabase.getInstance().rawQuery(sql, array);
		if(cursor.getCount() > 0) {
			while(cursor.moveToNext()) {
				entry = new HistoryEntry();
				entry.setFree(true);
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
	 * 查询该视频上次播放到的时间点
	 * @param cwareId 课件ID
	 * @param videoId 视频ID
	 * @return 播放的时间点:秒
	 */
	public static int getNextBeginTime(String cwareId, String videoId) {
		try{
		String uid = AppPreferences.getUid();

		// The cwareId argument is matched against the cwID column, together with the video and
		// current uid; the newest row's nextBegineTime is returned, or 0 when none matches.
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
	} catch (Exception e){
		// Any exception during the lookup is printed and the method falls back to 0, the same
		// value as no saved position.
		e.printStackTrace();
	}
		return 0;
	}

	/**
	 * 按照课件分组的播放记录
	 * @param eduSubjectid 课程
	 * @return 按照课件分组的播放记录
	 */
	public static List<HistoryEntry> getRecordsGrouped(String eduSubjectid) {
		String sql;
		String[] array;

		// A null or empty subject drops the subject filter, listing the user's coursewares across
		// all subjects.
		if(TextUtils.isEmpty(eduSubjectid)) {
			// group by cwareid yields one row per courseware, and the groups are ordered by
			// updateTime, newest first.
			sql = "select * from " + tableName + " where uid = ? group by cwareid order by updateTime DESC";
			array = new String[] {AppPreferences.getUid()};
		} else {
			sql = "select * from " + tableName + " where uid = ? and eduSubjectID = ? group by cwareid order by updateTime DESC";
			array = new String[] {AppPreferences.getUid(), eduSubjectid};
		}

		List<HistoryEntry> list = null;
		Cursor cursor = CourseHistoryDatabase.getInstance().rawQuery(sql, array);
		if(cursor.getCount() > 0) {
			list = new ArrayList<HistoryEntry>();
			HistoryEntry entry;
			while(cursor.moveToNext()) {
				entry = new HistoryEntry();
				entry.setFree(true);
				entry.setCwareid(cursor.getString(cursor.getColumnIndex("cwareid")));
				entry.setVideoid(cursor.getString(cursor.getColumnIndex("videoid")));
				entry.setNextBeginTime(cursor.getInt(cursor.getColumnIndex("nextBegineTime")));

				// The same stored updateTime fills both the update time and the last update time
				// of the entry.
				String updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
				entry.setUpdateTime(updateTime);
				entry.setLastUpdateTime(updateTime);

				entry.setCwId(cursor.getString(cursor.getColumnIndex("cwID")));
				entry.setCwareUrl(cursor.getString(cursor.getColumnIndex("cwareUrl")));
				
				// The courseware name from CourseDataDao wins; the cwareName saved with the row is
				// used only when that lookup is null or empty.
				String cwareName = CourseDataDao.getCourseWareName(entry.getCwId());
				if(TextUtils.isEmpty(cwareName)) {
					cwareName = cursor.getString(cursor.getColumnIndex("cwareName"));
				}
				entry.setCwareName(cwareName);

				// Same fallback for the video name, looked up by video and courseware ID.
				String videoName = ChapterVideoStore.getVideoName(entry.getVideoId(),entry.getCwId());
				if(TextUtils.isEmpty(videoName)) {
					videoName = cursor.getString(cursor.getColumnIndex("videoName"));
				}
				entry.setVideoName(videoName);
				entry.setEduSubjectId(cursor.getString(cursor.getColumnIndex("eduSubjectID")));
				// Carries synstatus through, so callers can tell local "0" rows from synced "1"
				// ones.
				entry.setSyncStatus(cursor.getString(cursor.getColumnIndex("synstatus")));

				list.add(entry);
			}
		}
		cursor.close();

		return list;
	}
	
}
