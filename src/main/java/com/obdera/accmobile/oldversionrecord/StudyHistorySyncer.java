/*
 * Sends the user's unsynced course-history entries to the course service and marks them synced
 * when the reply code is 1. syncStudyRecords fetches the entries through HistorySyncDao and passes
 * a non-empty list to uploadStudyHistory. uploadStudyHistory creates the request, writes the
 * signed form fields into the request's parameter map and then queues it under the tag SYNC.
 */
package com.obdera.accmobile.oldversionrecord;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.course.entity.CourseHistoryItem;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学习纪录同步
 */
public class StudyHistorySyncer  {

	private Context context;
	/**
	 * Loaded once in the constructor; it supplies both URL parts and the signing suffix
	 * PERSONAL_KEY3.
	 */
	private Properties properties;

	public StudyHistorySyncer(Context context) {
		this.context = context;
        properties = ConfigManager.getInstance().getProperties();
	}

	/**
	 * 同步学习纪录
	 */
	public void syncStudyRecords() {
		// Reads the unsynced history for the current uid. Null or an empty list means
		// nothing is sent.
		List<CourseHistoryItem> list = HistorySyncDao
				.queryUnsyncedHistory(AppPreferences.getUid());
		if (list != null && list.size() > 0) {
			ToastUtil.showToast(context, "记录未获取到");
			uploadStudyHistory(list);
		} else {
			Logger.verbose("SYNC", "没有听课数据");
		}
	}


    public void uploadStudyHistory(List<CourseHistoryItem> list) {
		// The URL is the configured course API base followed by the history-save path.
		String url = properties.getProperty("courseapi") + properties
				.getProperty("COURSE_HISTORY_SAVENEXTBEGINETIME_INTERFACE");
		StringRequestWithBody request = new StringRequestWithBody(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Logger.verbose("TAG", "学习纪录提交成功\n");
						if (StringUtil.isNotEmpty(response)) {
							try {
								JSONObject object = new JSONObject(response);
								String code = object.getString("code");
								// Only code 1 triggers markHistorySynced. Any other code, an empty
								// reply or unparseable JSON leaves the entries unsynced for the
								// next call.
								if ("1".equals(code)) {
									// 同步成功
									HistorySyncDao.markHistorySynced();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Logger.error("SYNC", "学习纪录提交失败" + error.toString());
					}
				}
		);

        try {
            // getParams is declared to throw AuthFailureError, hence the try. The fields below are
            // written into the map it returns.
            Map<String, String> params =  request.getParams();
            String now = DateUtil.format(new Date());
            String lastTime = (AppPreferences2.getInstance().getLastSyncTime());
            String studykey = AppPreferences2.getInstance().getSignKey();
            String history = HistorySyncDao.toJson(list);
            // Because history is a String, + 1 appends the character 1. The digested text is
            // therefore history, "1", the version name, now, the sign key and PERSONAL_KEY3 joined
            // with no separators. now is reused for the time field, so the signature and the field
            // carry the same value.
            String pkey = DigestUtil.digest(
                    (history + 1 + AppInfoUtil.getVersionName(BaseApplication.context)
                            + now + studykey + properties
                            .getProperty("PERSONAL_KEY3")));
            params.put("pkey", pkey);
            params.put("ltime", lastTime);
            params.put("time", now);
            params.put("history", history);
            params.put("platformSource", "1");
            params.put("version", AppInfoUtil.getVersionName(BaseApplication.context));
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        BaseApplication.getInstance().addToRequestQueue(request, "SYNC");
    }
}
