/*
 * Fetches the signed-in user's subject list, with each subject's requirement, progress, order and
 * end date. It replaces the locally stored subjects for that user and reports the list through a
 * ResultCallback. getUrl signs the query from PageExtra's uid, agent ID and area ID, the app
 * version and the current time. parseNetworkResponse accepts a reply only if it has code "1" and a
 * non-empty "list". It saves the parsed subjects before calling onSuccess.
 */
package com.obdera.accmobile.jijiao.api;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.jijiao.service.CourseService;
import com.obdera.accmobile.jijiao.util.DateUtil;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 获取已登录用户的科目列表（学习进度、要求与截止日期），取到后替换本地（SUBJECT）该用户的科目
 */
public class SubjectListRequest extends Request<String> {
	private final ResultCallback<List<Subject>> callback;
	private final Context context;

	public SubjectListRequest(ResultCallback<List<Subject>> callback, Context context,
			Response.ErrorListener listener) {
		// The empty URL passed here is never used, because getUrl is overridden and builds the
		// real address on every call.
		super(Method.GET, "", listener);
		this.callback = callback;
		this.context = context;
	}

	@Override
	public String getUrl() {
		String uid = PageExtra.getUid();
		String agentId = PageExtra.getAgentID();
		String time = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
		String version = AppInfoUtil.getVersionName(context);
		Map<String, String> map = new HashMap<String, String>();
		map.put("agentID", agentId);
		// The area ID is sent as a parameter but is not part of the digest.
		map.put("areaId", PageExtra.getAreaId());
		// The digest input is the fixed prefix followed by agent ID, uid, version and time, with
		// no study ID. The time value matches the "time" parameter.
		map.put("pkey", DigestUtil.digest("YOUR_PKEY_SALT" + agentId + uid + version + time));
		map.put("platformSource", "1");
		map.put("time", time);
		map.put("uid", uid);
		map.put("version", version);
		return StringUtil.buildUrl("http://study.example/MobileApi/User/GetUserStudy", map);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed = "";
		try {
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			JSONObject object = new JSONObject(parsed);
			JSONArray list = object.optJSONArray("list");
			// An empty list is treated as a failure, unlike in the history request. In that case
			// nothing is saved, so the user's existing stored subjects stay in place.
			if ("1".equals(object.optString("code")) && list != null && list.length() > 0) {
				List<Subject> subjects = new ArrayList<Subject>();
				for (int i = 0; i < list.length(); i++) {
					JSONObject item = list.getJSONObject(i);
					Subject subject = new Subject();
					subject.setStudyId(item.optString("studyId"));
					subject.setStudyName(item.optString("studyName"));
					subject.setStudyNeed(item.optString("studyNeed"));
					// userProgress falls back to "0" when absent, while the other fields fall back
					// to "".
					subject.setUserProgress(item.optString("userProgress", "0"));
					subject.setUserStudy(item.optString("userStudy"));
					// The JSON key "showOrder" is stored through setShowOder.
					subject.setShowOder(item.optString("showOrder"));
					subject.setEnddate(item.optString("endDate"));
					subjects.add(subject);
				}
				// Subjects are saved before onSuccess, so the callback sees the refreshed local
				// list.
				CourseService.saveUserSubjects(PageExtra.getUid(), subjects);
				callback.onSuccess(subjects);
			} else {
				callback.onFailure();
			}
		} catch (JSONException e) {
			callback.onFailure();
		} catch (UnsupportedEncodingException e) {
			callback.onFailure();
		}
		// a refused or empty answer reaches the caller through callback.onFailure(); the error
		// listener sees only failed requests
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
	}
}
