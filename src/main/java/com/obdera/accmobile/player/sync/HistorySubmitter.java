/*
 * Uploads the user's locally stored play history to the course API with Volley.
 * submitStoredHistory reads the records for the current uid and passes them to submitHistory,
 * which builds a form request with a signed digest, queues it under the tag "SYNC", and marks the
 * history synced only when the server answers with code "1".
 */
package com.obdera.accmobile.player.sync;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.course.dao.PlayHistoryDao;
import com.obdera.accmobile.course.entity.CourseHistoryItem;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交听课历史
 */
public class HistorySubmitter {

	private Context context;
	private Properties properties;

	public HistorySubmitter(Context context) {
		this.context = context;
		properties = ConfigManager.getInstance().getProperties();
	}

	/**
	 * 将本地保存的听课历史提交
	 */
	public void submitStoredHistory() {
		String uid = AppPreferences.getUid();
		List<CourseHistoryItem> items = PlayHistoryDao.queryPlayHistory(uid);
		// A null or empty history sends nothing and only logs.
		if (items != null && items.size() > 0)
			submitHistory(items);
		else
			Logger.info("SYNC", "没有听课数据");
	}

	/**
	 * 提交听课历史
	 * 
	 * @param items
	 */
	public void submitHistory(final List<CourseHistoryItem> items) {
		// The endpoint is the configured course API base with the history-save path appended.
		String url = properties.getProperty("courseapi")
				+ properties.getProperty("COURSE_HISTORY_SAVENEXTBEGINETIME_INTERFACE");

		StringRequestWithBody jsonRequest = new StringRequestWithBody(url,
				new Response.Listener<String>() {
					public void onResponse(String subject) {
						Logger.info("TAG", "学习纪录提交成功\n");
						// The success log is written before the code is checked; history is marked
						// synced only for code "1", and a non-JSON body leaves it unsynced.
						if (StringUtil.isNotEmpty(subject)) {
						 try {
								JSONObject object = new JSONObject(subject);
								String code = object.getString("code");
								if ("1".equals(code)) {
									PlayHistoryDao.markHistorySynced();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
					}
				}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {

						// Failures are only logged; nothing is marked synced, so the same records
						// are read again on the next submitStoredHistory.
						Logger.error("SYNC", "学习纪录提交失败" + volleyError.toString());
					}
				});

		try {
			Map<String, String> params = jsonRequest.getParams();

			String curTime = DateUtil.format(new Date());
			String nextBeginTime = AppPreferences2.getInstance()
					.getLtime();
			String uusid = AppPreferences2.getInstance().getUusid();
			String history = PlayHistoryDao.toHistoryJson(items);
			String version = AppInfoUtil.getVersionName(context);

			String personal_key3 = properties
					.getProperty("PERSONAL_KEY3");
			// The digest covers history, the platform value "1", version, current time, uusid and
			// a configured key in this order, using the same curTime and history sent as fields,
			// so both must stay in step.
			String pkey = DigestUtil.digest(
					history + "1" + version + curTime + uusid
							+ personal_key3);

			params.put("pkey", pkey);
			params.put("ltime", nextBeginTime);
			params.put("time", curTime);
			params.put("history", history);
			params.put("platformSource", "1");
			params.put("version", version);

		} catch (AuthFailureError e) {
			e.printStackTrace();
		}
		// Queued even when getParams threw, in which case no fields were added.
		BaseApplication.getInstance().addToRequestQueue(jsonRequest, "SYNC");
	}
}
