/*
 * Fetches the signed-in user's courseware groups for one subject, stores them locally and reports
 * them through a ResultCallback. getUrl signs each query from PageExtra's uid and agent ID, the
 * subject's study ID, the app version and the current time. parseNetworkResponse decodes the JSON,
 * turns it into groups with parseGroups, saves them under the uid and study ID, and then calls
 * onSuccess. parseGroups is package-visible so that the free trial request can parse its reply the
 * same way.
 */
package com.obdera.accmobile.jijiao.api;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.accmobile.jijiao.entity.Cware;
import com.obdera.accmobile.jijiao.entity.CwareGroup;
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
import java.util.Map;

/*
 * 获取用户某科目的课件分组和课件，取到后存入本地（COURSE/CWARE），替换该科目原有的记录
 */
public class CwareGroupRequest extends Request<String> {
	private final Subject subject;
	private final Context context;
	private final ResultCallback<ArrayList<CwareGroup>> callback;

	public CwareGroupRequest(Context context, Subject subject, ResultCallback<ArrayList<CwareGroup>> callback,
			Response.ErrorListener listener) {
		// getUrl() builds the URL, with a fresh time and key on each call
		super(Method.GET, "", listener);
		this.context = context;
		this.subject = subject;
		this.callback = callback;
	}

	@Override
	public String getUrl() {
		// The uid and agent ID are read from PageExtra when the URL is built, not when the request
		// is created. The URL therefore reflects whoever is signed in at that moment.
		String uid = PageExtra.getUid();
		String agentId = PageExtra.getAgentID();
		String time = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
		String version = AppInfoUtil.getVersionName(context);
		Map<String, String> map = new HashMap<String, String>();
		map.put("agentID", agentId);
		// The digest input is the fixed prefix followed by agent ID, uid, study ID, version and
		// time. The same time value goes into the "time" parameter just below.
		map.put("pkey", DigestUtil.digest("YOUR_PKEY_SALT" + agentId + uid + subject.getStudyId() + version + time));
		map.put("platformSource", "1");
		map.put("studyId", subject.getStudyId());
		map.put("time", time);
		map.put("uid", uid);
		map.put("version", version);
		return StringUtil.buildUrl("http://study.example/MobileApi/User/GetCwareGroups", map);
	}

	/** 答复 list 中的课件分组，各带其课件（cwares） */
	static ArrayList<CwareGroup> parseGroups(JSONObject object, String studyId) throws JSONException {
		ArrayList<CwareGroup> groups = new ArrayList<CwareGroup>();
		// optJSONArray returns null when "list" is missing or is not an array. The loop guard then
		// gives an empty group list instead of an exception.
		JSONArray list = object.optJSONArray("list");
		for (int i = 0; list != null && i < list.length(); i++) {
			// getJSONObject throws a JSONException when an entry is not an object. That aborts the
			// whole parse and sends the caller to onFailure, so no partial list is returned.
			JSONObject item = list.getJSONObject(i);
			CwareGroup group = new CwareGroup();
			group.setClassName(item.optString("className"));
			ArrayList<Cware> cwares = new ArrayList<Cware>();
			// A group without a "cwares" array still gets added, holding an empty courseware list.
			JSONArray items = item.optJSONArray("cwares");
			for (int j = 0; items != null && j < items.length(); j++) {
				JSONObject c = items.getJSONObject(j);
				Cware cware = new Cware();
				// optString turns a missing field into "". Fields are therefore never null, but
				// they can be empty.
				cware.setCwId(c.optString("cwId"));
				cware.setCwareId(c.optString("cwareId"));
				cware.setCwareName(c.optString("cwareName"));
				cware.setCwareUrl(c.optString("cwareUrl"));
				cware.setIsOpen(c.optString("isOpen"));
				cware.setCourseHour(c.optString("courseHour"));
				// pointOpenMode alone has an explicit fallback, "0", so a reply that omits it
				// still gives a value.
				cware.setPointOpenMode(c.optString("pointOpenMode", "0"));
				// Each courseware is tagged with the requested study ID, because the reply items
				// do not carry one.
				cware.setStudyID(studyId);
				cwares.add(cware);
			}
			group.setCwares(cwares);
			groups.add(group);
		}
		return groups;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed = "";
		try {
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			JSONObject object = new JSONObject(parsed);
			// Only a code of "1" counts as success. A missing or different code calls onFailure,
			// and the subject's stored groups stay as they were.
			if ("1".equals(object.optString("code"))) {
				ArrayList<CwareGroup> groups = parseGroups(object, subject.getStudyId());
				// The groups are saved before onSuccess, so a callback that reads the database
				// already finds the new records.
				CourseService.saveCwareGroups(PageExtra.getUid(), subject.getStudyId(), groups);
				callback.onSuccess(groups);
			} else {
				callback.onFailure();
			}
		} catch (JSONException e) {
			callback.onFailure();
		} catch (UnsupportedEncodingException e) {
			callback.onFailure();
		}
		// a refused answer reaches the caller through callback.onFailure(); the error listener
		// sees only failed requests
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
	}
}
