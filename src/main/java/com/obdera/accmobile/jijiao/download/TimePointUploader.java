/*
 * Uploads the study-time records of one history id and deletes them locally once the server
 * accepts them. The constructor returns early when there is no network or when the current user
 * has no stored results. Otherwise it turns the records cursor into XML with
 * XmlParsers.cursorToXml and queues a POST XmlRequest tagged "UploadTimePoint". The outcome comes
 * back through the listener fields.
 */
package com.obdera.accmobile.jijiao.download;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.accmobile.jijiao.api.ResultCallback;
import com.obdera.accmobile.jijiao.api.XmlParsers;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.service.CourseDao;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;

import java.util.Map;

/**
 * 学习时长上传
 */
public class TimePointUploader {
	private ResultCallback<Map<String, String>> callback;
	/**
	 * Kept so that the success listener deletes the records of the same history id that was sent.
	 */
	private String historyId;
	private final String tag = "UploadTimePoint";
	public TimePointUploader(Context context,String historyId){
		this.historyId=historyId;
		if (!NetworkUtil.isNetworkAvailable(context)) {
			return;
		}
		// Presence is checked for the current user, while the rows queried and later deleted are
		// those of historyId.
		if (!CourseDao.hasResults(PageExtra.getUid())) {
			return;
		}
		Cursor cursor = CourseDao.queryStudyRecords(historyId);
		String url = Uri.parse("http://learning.example/MobileApi/JxjyUpload/SetHistory").buildUpon().toString();
		XmlRequest stringRequest = new XmlRequest(url, successListener,errorListener);
		String data = null;
		data = XmlParsers.cursorToXml(context,false, cursor);
		cursor.close();
		Log.d("test", data + "");
		stringRequest.setParams(new String[]{data});
		BaseApplication.getInstance().addToRequestQueue(stringRequest, tag);
	}

	private Response.Listener<Map<String, String>> successListener = new Response.Listener<Map<String, String>>() {
		@Override
		public void onResponse(Map<String, String> response) {
			handleResponse(response);
		};
		public void handleResponse(Map<String, String> response) {
			// Code "1" is set by XmlRequest.parseResponseXml when the reply has no msg element.
			if ("1".equals(response.get("code"))) {
				CourseDao.deleteResults(historyId);
				if (callback != null)
					callback.onSuccess(response);
				Logger.info(tag, "同步学习时长成功");
			} else {
				Logger.error(tag, "同步学习时长失败");
				if (callback != null)
					callback.onFailure();
			}
		}
	};

	private Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Logger.error(tag, "同步学习时长失败");
			if (callback != null)
				callback.onFailure();
		}
	};
	/**
	 * The callback is read only when a reply arrives, so setting it after construction still takes
	 * effect if it is done before the reply is delivered.
	 */
	public void setCallback(ResultCallback<Map<String, String>> callback){
		this.callback=callback;
	}
}
