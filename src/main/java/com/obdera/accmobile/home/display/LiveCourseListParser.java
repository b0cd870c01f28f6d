/*
 * Turns a JSON reply into one flat list of WebcastItem entries: first every item of
 * followZBCourseList, then every item of myliveClassList, each in server order. Both loops copy
 * the same fields, but only the first sets a source type on its items. A blank body or a code
 * other than 1 gives null rather than an empty list. Any exception after that check ends parsing,
 * and the items gathered up to that point are returned, so a partial list is possible.
 */
package com.obdera.accmobile.home.display;

import android.text.TextUtils;

import com.obdera.accmobile.home.entity.WebcastItem;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.http.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 直播课程列表解析
 *
 */
public class LiveCourseListParser<S> extends ResponseParser<S> {
	@Override
	public List<S> parse(DataResult<S> request, String result) {
		// Stays null until the code check passes, so a blank or rejected reply reaches the caller
		// as null.
		List<S> list = null;
		WebcastItem webcastItem = null;
		JSONObject webcastItemJson=null;
		JSONArray liveClasslist=null;
		int listLength=0;
		try {
			if (TextUtils.isEmpty(result))
				return null;

			JSONObject jsonObject = new JSONObject(result);
			// optInt yields 0 when code is missing or not numeric, so such a reply is rejected
			// here as well.
			if (jsonObject.optInt("code") != 1) {
				return null;
			}
	        //关注的
			list = new ArrayList<S>();
			// If this key is absent, optJSONArray gives null and the length call throws. The catch
			// then returns the still empty list without reading myliveClassList.
			JSONArray liveClasslistA = jsonObject
					.optJSONArray("followZBCourseList");
			int liveClassLengthA = liveClasslistA.length();
			if (liveClassLengthA > 0) {
				for (int i = 0; i < liveClassLengthA; i++) {
					webcastItem = new WebcastItem();
					webcastItemJson = liveClasslistA.getJSONObject(i);
					webcastItem.setId(webcastItemJson.optInt("id"));
					webcastItem.setTitle(webcastItemJson.optString("title"));
					webcastItem.setName(webcastItemJson.optString("name"));
					webcastItem.setImageUrl(webcastItemJson
							.optString("imageurl"));
					webcastItem.setFree(webcastItemJson.optInt("isFree"));
					webcastItem.setPlayFlag(webcastItemJson
							.optInt("playFlag"));
					// Only items from the followed list get this call, so items from
					// myliveClassList keep no source type set by this parser.
					webcastItem.setSourceType("1");
					webcastItem.setOpen(webcastItemJson.optInt("isOpen"));
					webcastItem.setSale(webcastItemJson.optInt(" isSale"));
					webcastItem.setMobileVideoUrl(webcastItemJson
							.optString("mobileVideoUrl"));
					webcastItem.setPrice(webcastItemJson.optString("price"));
					webcastItem.setRoomNum(webcastItemJson.optString("roomNum"));
					webcastItem.setRowNum(webcastItemJson.optInt("rownum"));
					webcastItem.setSelCourseId(webcastItemJson
							.optString("selcourseId"));
					webcastItem.setTutorshipId(webcastItemJson
							.optInt("tutorshipId"));
					webcastItem.setStartTime(webcastItemJson
							.optString("starttime"));
					webcastItem
							.setEndTime(webcastItemJson.optString("endtime"));
					webcastItem.setZbCode(webcastItemJson.optString("zbCode"));
					// The unchecked cast means callers must use this parser with S as WebcastItem.
					list.add((S) webcastItem);

				}
			} 
			// These items are appended after the followed ones, so in the result all followed
			// items come first, then the user's own classes.
			liveClasslist= jsonObject.optJSONArray("myliveClassList");
			listLength=liveClasslist.length();
			if(listLength>0){
				for(int i=0;i<listLength;i++){
					webcastItem=new WebcastItem();
					webcastItemJson=liveClasslist.getJSONObject(i);
					webcastItem.setId(webcastItemJson.optInt("id"));
					webcastItem.setTitle(webcastItemJson.optString("title"));
					webcastItem.setName(webcastItemJson.optString("name"));
					webcastItem.setImageUrl(webcastItemJson.optString("imageurl"));
					webcastItem.setFree(webcastItemJson.optInt("isFree"));
					webcastItem.setOpen(webcastItemJson.optInt("isOpen"));
					webcastItem.setSale(webcastItemJson.optInt(" isSale"));
					webcastItem.setMobileVideoUrl(webcastItemJson
							.optString("mobileVideoUrl"));
					webcastItem.setPlayFlag(webcastItemJson.optInt("playFlag"));
					webcastItem.setPrice(webcastItemJson.optString("price"));
					webcastItem.setRoomNum(webcastItemJson.optString("roomNum"));
					webcastItem.setRowNum(webcastItemJson.optInt("rownum"));
					webcastItem.setSelCourseId(webcastItemJson
							.optString("selcourseId"));
					webcastItem.setTutorshipId(webcastItemJson
							.optInt("tutorshipId"));
					webcastItem.setStartTime(webcastItemJson
							.optString("starttime"));
					webcastItem.setEndTime(webcastItemJson.optString("endtime"));
					webcastItem.setZbCode(webcastItemJson.optString("zbCode"));
					list.add((S) webcastItem);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// This may be null, empty, or partly filled, depending on where an exception stopped
		// parsing.
		return list;
	}

}
