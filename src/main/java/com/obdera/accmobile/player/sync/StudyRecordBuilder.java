/*
 * Builds the study-record JSON for upload and deletes the same rows afterwards. buildStudyRecords
 * reads at most 100 user_study_action rows for a uid, sorted by cwareID then newest studyTime, and
 * folds consecutive rows of one courseware and video into an item whose timebase holds one segment
 * per row. It returns {"videoStr":[...]} or an empty string for an empty uid, no rows or any
 * failure.
 */
package com.obdera.accmobile.player.sync;

import android.database.Cursor;

import com.obdera.accmobile.course.dao.DatabaseManager;
import com.obdera.accmobile.course.entity.StudyAction;
import com.obdera.framework.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 生成学习记录的json
 */
public class StudyRecordBuilder {

	/**
	 * 获取学习记录
	 */
	public static String buildStudyRecords(String uid, String deviceId) {
		if (StringUtil.isEmpty(uid))
			return "";

		JSONObject root = new JSONObject();

		String lastCwareId = "";
		String lastVideoId = "";

		JSONArray seg = null;
		String dId = "";

		if (StringUtil.isNotEmpty(deviceId)) {
			// Pads or cuts to ten characters after a leading "1": device ID "ABC" gives
			// "1ABC000000", and no device ID gives "1000000000".
			dId = ("1" + deviceId + "000000000").substring(0, 10);
		} else {
			dId = ("1" + "000000000");
		}

		try {
			String sql = "select *  from user_study_action where uid = ? order by cwareID, studyTime DESC limit 0,100";
			Cursor cursor = DatabaseManager.getInstance().rawQuery(sql,
					new String[] { uid });

			if (cursor.getCount() > 0) {

				JSONArray logs = new JSONArray();

				JSONObject videoitem = null;
				while (cursor.moveToNext()) {
					StudyAction item = new StudyAction(cursor);

					String cwareId = item.getCwareId();
					String videoId = item.getVideoId();

					// Rows with an empty courseware ID are skipped.
					if (StringUtil.isNotEmpty(cwareId)) {
						// 课件或视频变化时开始新的视频条目
						if (!cwareId.equals(lastCwareId)
								|| !videoId.equals(lastVideoId)) {
							if (null != videoitem) {
								logs.put(videoitem);
							}

							videoitem = new JSONObject();
							seg = new JSONArray();
							JSONObject record = new JSONObject();

							videoitem.put("videoID", item.getVideoId());
							videoitem.put("cwareID", item.getCwareId());
							videoitem.put("deviceID", dId);
							videoitem.put("timebase", seg);
							videoitem.put("rangeStart", "0");
							// rangeEnd comes from the group's first, newest row, and rangeStart is
							// always "0".
							videoitem.put("rangeEnd", item.getRangeEnd());

							seg.put(record);
							record.put("p1", item.getP1());
							record.put("p2", item.getP2());
							record.put("sp", item.getSp());
							record.put("timeStart", item.getTimeStart());
							record.put("timeEnd", item.getTimeEnd());

							lastCwareId = cwareId;
							lastVideoId = videoId;

						} else if (seg != null) {
							JSONObject record = new JSONObject();
							seg.put(record);
							record.put("p1", item.getP1());
							record.put("p2", item.getP2());
							record.put("sp", item.getSp());
							record.put("timeStart", item.getTimeStart());
							record.put("timeEnd", item.getTimeEnd());
						}
					}
				}

				if (videoitem != null) {
					logs.put(videoitem);
				}

				root.put("videoStr", logs);

				cursor.close();
				return root.toString();
			} else {
				cursor.close();
				return "";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";

	}

	/**
	 * 删除学习记录
	 * 
	 * @param uid
	 */
	public static void deleteStudyActions(String uid) {

		if (!StringUtil.isNotEmpty(uid))
			return;
		try {
			// The subquery repeats the build query's order and limit so that the rows just sent
			// are the ones removed.
			DatabaseManager
					.getInstance()
					.execSQL("delete from user_study_action where uid = ? and studyTime in (select studyTime from user_study_action where uid = ? order by cwareID, studyTime DESC limit 100)",
							(Object[]) new String[] { uid, uid });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
