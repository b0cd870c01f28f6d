/*
 * Static helpers over the local SQLite tables that record video playback, all reached through the
 * DatabaseManager singleton. Play sessions are appended to COURSE_RESULT_ALL, tagged with studyID,
 * and to COURSE_RESULT_NEW, tagged with cid and a position text. COURSE_RESULT_NEW feeds the time
 * totals, the existence checks, deletion and the record list, while COURSE_RESULT_ALL is read only
 * by the last-studied lookup. COURSE_VIDEO_POSITION holds resume positions per video, courseware
 * and user, read through getVideoPosition and written through the has, insert and update trio.
 * Methods close the cursors they open, except queryStudyRecords, which returns its cursor.
 */
package com.obdera.accmobile.jijiao.service;

import android.database.Cursor;

import com.obdera.accmobile.jijiao.entity.Cware;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.TimeUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 课件播放记录和视频播放记录的操作类
 */
public class CourseDao {

    /**
	 * 保存课件播放时间
	 * 
	 * @param vid
	 *            视频Id
	 * @param cwId
	 *            课件Id
	 * @param time
	 *            时长
	 * @param uid
	 *            用户id
	 * @param studyID
	 *            科目ID
	 */
	public static void insertResultAll(String vid, String cwId, int time,
			String uid, String studyID) {
		// createTime is the current local time as yyyy-MM-dd HH:mm:ss; with fixed-width fields
		// this text sorts in time order, which the order by createTime desc in getLastStudiedCware
		// depends on.
		Date curDate = new Date();
		SimpleDateFormat dateFormater = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String datetime = dateFormater.format(curDate);
		// Argument order must match the column list in the insert: vid, cwID, time, uid,
		// createTime, studyID.
		Object[] args = { vid, cwId, time, uid, datetime, studyID };
		DatabaseManager
				.getInstance()
				.execSQL("insert into COURSE_RESULT_ALL(vid,cwID,time,uid,createTime,studyID) values(?,?,?,?,?,?)",
						args);
	}

	/**
	 * 某用户某课件ID的播放时长
	 * 
	 * @param uid
	 *            用户ID
	 * @return 播放时长
	 */
	public static int getStudyMinutes(String uid, String cwId) {
		// An aggregate without group by yields one row even when no record matches, so moveToFirst
		// also succeeds for a courseware that was never played.
		Cursor result = DatabaseManager
				.getInstance()
				.rawQuery("select sum(time) as time from course_result_new where uid = ? and cwId=?",
						new String[] { uid, cwId });
		int times = 0;
		if (result.moveToFirst()) {
			times = result.getInt(result.getColumnIndex("time"));
		}
		result.close();
		// 除以60秒，换算成分钟（向上取整）
		BigDecimal a = new BigDecimal(times);
		BigDecimal b = new BigDecimal(60);
		// Scale 0 with ROUND_UP turns any partial minute into a whole one: 125 seconds gives
		// 2.083, rounded up to 3; 120 gives exactly 2; 0 gives 0.
		BigDecimal returnValue = a.divide(b, 0, BigDecimal.ROUND_UP);
		return returnValue.intValue();
	}

    /**
     * 某用户某科目的播放时长
     *
     * @param uid 用户ID
     * @return 播放时长
     */
    public static String getFormattedStudyTime(String uid, String cid) {
        // Sums the same way as getStudyMinutes, but over the whole subject matched by cid rather
        // than one courseware, and passes the unrounded total to TimeUtil.formatTime.
        Cursor result = DatabaseManager
                .getInstance()
                .rawQuery("select sum(time) as time from course_result_new where uid = ? and cid=?",
                        new String[]{uid, cid});
        int times = 0;
        if (result.moveToFirst()) {
            times = result.getInt(result.getColumnIndex("time"));
        }
        result.close();
        return TimeUtil.formatTime(times);
    }

	/**
	 * 保存课件播放时间
	 * 
	 * @param vid
	 *            视频Id
	 * @param cwId
	 *            课件Id
	 * @param time
	 *            时长
	 * @param uid
	 *            用户Id
	 * @param cid
	 *            科目ID
	 * @param position
	 *            最后停止位置
	 */
	public static void insertResultNew(String vid, String cwId, int time,
			String uid, String cid, String position) {
		Date curDate = new Date();
		SimpleDateFormat dateFormater = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String datetime = dateFormater.format(curDate);
		// position is stored as text in COURSE_RESULT_NEW; queryStudyRecords later treats any
		// non-empty value as a saved position.
		Object[] args = { vid, cwId, time, uid, datetime, cid, position };
		DatabaseManager
				.getInstance()
				.execSQL("insert into COURSE_RESULT_NEW(vid,cwID,time,uid,createTime,cid,position) values(?,?,?,?,?,?,?)",
						args);
	}

	/**
	 * 删除本地播放时长
	 * 
	 * @param memberId
	 */
	public static void deleteResults(String memberId) {
		// Only this user's COURSE_RESULT_NEW rows are removed; COURSE_RESULT_ALL and
		// COURSE_VIDEO_POSITION keep theirs, so getLastStudiedCware and getVideoPosition still
		// find data afterwards.
		Object[] args = { memberId };
		DatabaseManager.getInstance().execSQL(
				"delete from course_result_new where uid = ?", args);
	}

	/**
	 * 根据用户id和课件id判断本地是否有播放时长记录
	 * 
	 * @param uid
	 *            用户id
	 * @return 是否有记录
	 */
	public static boolean hasResult(String uid, String cwId) {

		boolean hasLogin = false;
		try {
			// A null uid skips the query and any exception is swallowed, so false means no rows, a
			// null uid or a failed lookup.
			if (uid != null) {
				Cursor resultCount = DatabaseManager.getInstance().rawQuery(
						"select * from course_result_new where uid = ? and cwId=?",
						new String[] { uid, cwId });
				if (resultCount.getCount() > 0) {
					hasLogin = true;
				}
				resultCount.close();
			}
		} catch (Exception e) {
		}
		return hasLogin;
	}

	/**
	 * 根据用户id判断本地是否有播放时长记录
	 * 
	 * @param uid
	 *            用户id
	 * @return 是否有记录
	 */
	public static boolean hasResults(String uid) {

		boolean hasLogin = false;
		try {
			if (uid != null) {
				Cursor resultCount = DatabaseManager.getInstance().rawQuery(
						"select * from course_result_new where uid = ?",
						new String[] { uid });
				if (resultCount.getCount() > 0) {
					hasLogin = true;
				}
				resultCount.close();
			}
		} catch (Exception e) {
		}
		return hasLogin;
	}

	/**
	 * 查询视频的播放位置
	 * 
	 * @param vid
	 *            视频id
	 * @param cwId
	 *            课件ID
	 * @param uid
	 *            用户ID
	 * @return 视频播放的位置
	 */
	public static int getVideoPosition(String vid, String cwId, String uid) {
		int position = 0;

		Cursor result = DatabaseManager
				.getInstance()
				.rawQuery("select position from COURSE_VIDEO_POSITION where vid = ? and cwId = ? and uid = ?",
						new String[] { vid, cwId, uid });
		// With no matching row, position stays 0; if several rows match, the first one returned is
		// used.
		if (result.moveToFirst() && result.getCount() > 0) {
			position = result.getInt(result.getColumnIndex("position"));
		}
		result.close();
		return position;
	}

	/**
	 * 更新视频播放位置
	 * 
	 * @param vid
	 *            视频ID
	 * @param cwId
	 *            课件ID
	 * @param position
	 *            视频播放位置
	 * @param uid
	 *            用户ID
	 */
	public static void updateVideoPosition(String vid, String cwId,
			int position, String uid) {
		// Arguments follow placeholder order: the new position for set, then vid, cwId and uid for
		// where. Matching no row changes nothing and raises no error, so hasVideoPosition decides
		// between this and insertVideoPosition.
		Object[] args = { position, vid, cwId, uid };
		DatabaseManager
				.getInstance()
				.execSQL("update COURSE_VIDEO_POSITION set position = ? where vid = ? and cwId = ? and uid = ? ",
						args);

	}

	/**
	 * 插入视频播放位置
	 * 
	 * @param vid
	 *            视频ID
	 * @param cwId
	 *            课件ID
	 * @param position
	 *            视频播放位置
	 * @param uid
	 *            用户ID
	 */
	public static void insertVideoPosition(String vid, String cwId,
			int position, String uid) {
		Object[] args = { vid, cwId, position, uid };
		DatabaseManager
				.getInstance()
				.execSQL("insert into COURSE_VIDEO_POSITION(vid,cwID,position,uid) values(?,?,?,?)",
						args);

	}

	/**
	 * 查询本地是否存在视频播放位置
	 * 
	 * @param vid
	 *            视频ID
	 * @param cwId
	 *            课件ID
	 * @param uid
	 *            用户ID
	 * @return 是否存在
	 */
	public static boolean hasVideoPosition(String vid, String cwId, String uid) {
		boolean hasVideoPosition = false;
		Cursor result = DatabaseManager
				.getInstance()
				.rawQuery("select position from COURSE_VIDEO_POSITION  where vid =? and cwId=? and uid=? ",
						new String[] { vid, cwId, uid });
		if (result.moveToFirst() && result.getCount() > 0) {
			hasVideoPosition = true;
		}
		result.close();
		return hasVideoPosition;
	}

	/**
	 * 最后学习的课件
	 * 
	 * @param uid
	 *            用户id
	 * @param studyId
	 *            科目id
	 * @return 最后学习的课件
	 */
	public static Cware getLastStudiedCware(String uid, String studyId) {
		Cware cware = null;
		String cwId = "";
		String videoId = "";
		// 从COURSE_RESULT_ALL表中查询最后一次播放的记录
		if (uid != null) {
			Cursor curCwID = null;
			try {
				curCwID = DatabaseManager
						.getInstance()
						.rawQuery("select cwId,vid from COURSE_RESULT_ALL where uid = ? and studyID=? order by createTime desc limit 1",
								new String[] { uid, studyId });
				if (curCwID.moveToFirst() && curCwID.getCount() > 0) {
					cware = new Cware();
					cwId = curCwID.getString(0);
					// vid sits in a NUMERIC column, so it is read as an int and turned back into
					// text to bind against COURSE_VIDEO.vid, which is TEXT; for example, a stored
					// 1234 becomes "1234" before StringUtil.normalize.
					videoId = curCwID.getInt(1) + "";
					videoId = StringUtil.normalize(videoId);
					cware.setCwId(cwId);
					cware.setVideoId(videoId);
					// 从课件表里面根据课件Id和视频Id查询
					Cursor curVideoInfo = DatabaseManager
							.getInstance()
							.rawQuery("select a.cwareName,a.cwareUrl,a.cwareId,b.name,b.chapterid from CWARE as a inner join COURSE_VIDEO as b on a.cwId=b.cwId  where a.cwId= ? and b.vid=?",
									new String[] { cwId, videoId });
					// If the join finds nothing, the Cware still comes back with only cwId and
					// videoId set; otherwise the five columns are copied by index from the first
					// matching row.
					if (curVideoInfo.moveToFirst()&&curVideoInfo.getCount() > 0) {
						cware.setCwareName(curVideoInfo.getString(0));
						cware.setCwareUrl(curVideoInfo.getString(1));
						cware.setCwareId(curVideoInfo.getString(2));
						cware.setVideoName(curVideoInfo.getString(3));
						cware.setChapterId(curVideoInfo.getString(4));
					}
					curVideoInfo.close();

				}
				curCwID.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cware;
	}

	/**
	 * 获得所有听课记录
	 * 
	 * @param memberID
	 *            用户id
	 * @return 听课记录
	 */
	public static Cursor queryStudyRecords(String memberID) {
		String sql = null;
		Cursor cursor = null;
		boolean hasPosition = false;
		cursor = DatabaseManager.getInstance().rawQuery(
				"select _id as _id," + "cwid as courseid,"
						+ "cid as subjectID," + "vid as VideoID,"
						+ "createtime as CreateTime,"
						+ "time as Time," + "uid as UID,"
						+ "position as LastPlayTime" +
						" from course_result_new where uid = ?",
				new String[] { memberID });
		// First pass: scan until any record has a non-empty position text in column 7
		// (LastPlayTime). A single such record switches the whole result to the joined query.
		while (cursor.moveToNext()) {
			String string = cursor.getString(7);
			if (!StringUtil.isEmpty(string)) {
				//当位置数据不为空时，认为有位置
				hasPosition = true;
				break;
			}
		}
		cursor.close();
		if (hasPosition) {
			// The joined form takes LastPlayTime from course_video_position and courseid from
			// CWARE. Its inner joins drop records that have no CWARE row, or no position row with
			// the same cwId, vid and uid.
			sql = "select a._id as _id,"
					+ "b.cwId as courseid,"
					+ "a.cid as subjectID,"
					+ "a.vid as VideoID,"
					+ "a.createtime as CreateTime,"
					+ "a.time as Time,"
					+ "a.uid as UID,"
					+ "c.position as LastPlayTime"
					+ " from course_result_new as a"
					+ ", CWARE as b,course_video_position as c where a.cwid = b.cwId and b.cwId=c.cwId and a.vid=c.vid and a.uid = c.uid and a.uid = ?";
		} else {
			// The plain form returns the same aliased columns straight from course_result_new,
			// including its own position text.
			sql = "select _id as _id,"
					+ "cwid as courseid,"
					+ "cid as subjectID,"
					+ "vid as VideoID,"
					+ "createtime as CreateTime,"
					+ "time as Time,"
					+ "uid as UID,"
					+ "position as LastPlayTime"
					+ " from course_result_new where uid = ?";
		}
		// This cursor stays open and belongs to the caller, who must close it.
		cursor = DatabaseManager.getInstance().rawQuery(sql,
				new String[] { memberID });
		return cursor;
	}

}
