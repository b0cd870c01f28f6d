/*
 * Builds the history upload for the old local database and marks it as sent. queryUnsyncedHistory
 * reads the current user's unsynced history from the last 14 days, keeping one entry per
 * courseware. toJson wraps those entries in a {"history": [...]} payload. markHistorySynced then
 * sets synstatus to 1 on the rows inside the same 14-day window.
 */
package com.obdera.accmobile.oldversionrecord;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.course.entity.CourseHistoryItem;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistorySyncDao {

	public static void markHistorySynced(){
		ContentValues value = new ContentValues();
		value.put("synstatus",1);
		// Uses the same 14-day local-time window as the query, but with no uid filter, so recent
		// rows of every user are marked. For example, a row from 10 days ago is updated because 10
		// < 14, while one from 14 days ago is not.
		OldVersionDatabase.getInstance().update("history", value, "julianday(datetime('now','localtime'))-julianday(HistoryTime) <" + 14, null);

	}

	public static String toJson(List<CourseHistoryItem> courseHistoryItems){


		// Empty list gives {"history":[]}; only null gives "".
		if(courseHistoryItems == null){
			return "";
		}
		JSONObject target = new JSONObject();
		JSONArray sub = new JSONArray();
		int size = 0;
		try {
			size = courseHistoryItems.size();
			for (int i = 0; i < size; i++){
				JSONObject object = new JSONObject();
				object.put("uid", courseHistoryItems.get(i).getUid());
				object.put("cwareid", courseHistoryItems.get(i).getCwareId());
				object.put("videoid", courseHistoryItems.get(i).getVideoId());
				object.put("nextBegineTime",courseHistoryItems.get(i).getNextBeginTime());
				object.put("updateTime", courseHistoryItems.get(i).getUpdateTime());
				object.put("cwareUrl",courseHistoryItems.get(i).getCwareUrl());
				sub.put(i, object);

			}
			target.put("history",sub);
		} catch (JSONException e) {
			// The object built so far is still returned, without the "history" key if the failure
			// came before the put.
			e.printStackTrace();
		}

		return target.toString();
	}

	/***
	 *
	 * Uid       userid
	 CwareID      courseId
	 LastPlayPosition 最后结束播放的时间，就是断点
	 HistoryTime   更新时间
	 cwareurl     课件路径
	 *
	 */
	public static List<CourseHistoryItem> queryUnsyncedHistory(String userId){
		// Null rather than an empty list, so callers must check for it.
		if(StringUtil.isEmpty(userId)){
			return null;
		}
		List<CourseHistoryItem> lists ;
		Cursor cursor;
		// Rows are sorted by CwareID and then by newest HistoryTime first. This order lets the
		// temp check below keep only the latest row of each courseware.
		String selection = "select a._id,a.CwareID,a.Uid,a.HistoryTime,a.LastPlayPosition,b.cwareurl from history as a inner join cware as b on a.cwareid = b._id where a.synstatus <>1 and  a.Uid = ? and julianday(datetime('now','localtime'))-julianday(a.HistoryTime) <14 order by a.CwareID,a.HistoryTime desc";
		String[] selArgs = {userId};
		cursor = OldVersionDatabase.getInstance().query(selection, selArgs);
		lists = new ArrayList<>();
		String temp = "";
		Logger.log("Study","开始查询数据库");
		while(cursor.moveToNext()){
			Logger.log("Study","查询到数据");
			// A new CwareID starts a group, and its first row is the newest one. Later rows with
			// the same CwareID are skipped.
			if(!temp.equals(cursor.getString(1))){
				temp = cursor.getString(1);
				CourseHistoryItem item = new CourseHistoryItem();
				item.setVideoId(cursor.getString(0));
				item.setCwareId(temp);
				item.setUid(cursor.getString(2));
				item.setUpdateTime(cursor.getString(3));
				// Integer division drops the fraction, so a LastPlayPosition of 95500 becomes
				// "95".
				item.setNextBeginTime(""+cursor.getInt(4)/1000);
				item.setCwareUrl(cursor.getString(5));
				lists.add(item);
				Logger.info("SYNC",item.getCwareId());
			}

		}
		Logger.log("Study","未查询到数据");
		cursor.close();

		return lists;
	}

}
