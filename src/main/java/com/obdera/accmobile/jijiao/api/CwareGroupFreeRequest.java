/*
 * Fetches a region's free trial courseware groups for one subject, stores them locally and reports
 * them through a ResultCallback. getUrl builds a signed GET query from the region, the subject,
 * the app version and the current time. parseNetworkResponse decodes the reply, reuses
 * CwareGroupRequest.parseGroups and saves the groups under the region's area ID before calling
 * onSuccess. Every outcome, including a refused answer, is delivered in parseNetworkResponse, so
 * deliverResponse has nothing left to do.
 */
package com.obdera.accmobile.jijiao.api;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.accmobile.jijiao.entity.CwareGroup;
import com.obdera.accmobile.jijiao.entity.Region;
import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.jijiao.service.CourseService;
import com.obdera.accmobile.jijiao.util.DateUtil;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/*
 * 获取地区某科目的免费试听课件分组和课件（未登录也可看），取到后存入本地（FREE_COURSE/FREE_CWARE），替换原有的记录
 */
public class CwareGroupFreeRequest extends Request<String> {
	private final Context context;
	private final Subject subject;
	private final Region region;
	private final ResultCallback<ArrayList<CwareGroup>> callback;

	public CwareGroupFreeRequest(Context context, Subject subject, Region region,
			ResultCallback<ArrayList<CwareGroup>> callback, Response.ErrorListener listener) {
		// The empty URL passed here is never used, because getUrl is overridden and builds the
		// real address.
		super(Method.GET, "", listener);
		this.context = context;
		this.subject = subject;
		this.region = region;
		this.callback = callback;
	}

	@Override
	public String getUrl() {
		// One timestamp goes into both the digest and the "time" parameter, so the two always
		// match within a single URL.
		String time = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
		String version = AppInfoUtil.getVersionName(context);
		Map<String, String> map = new HashMap<String, String>();
		map.put("agentID", region.getId());
		map.put("areaId", region.getAreaId());
		// The digest covers the fixed prefix followed by agent ID, area ID, study ID, version and
		// time, in that order. HashMap order only affects how the query string is laid out, never
		// what is hashed.
		map.put("pkey", DigestUtil.digest("YOUR_PKEY_SALT" + region.getId() + region.getAreaId()
				+ subject.getStudyId() + version + time));
		map.put("platformSource", "1");
		map.put("studyId", subject.getStudyId());
		map.put("time", time);
		map.put("version", version);
		return StringUtil.buildUrl("http://courses.example/mobileapi/Area/GetFreeCwareGroups", map);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed = "";
		try {
			// The charset comes from the response headers. If the server names a charset Java does
			// not support, decoding throws UnsupportedEncodingException, which ends in onFailure.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			JSONObject object = new JSONObject(parsed);
			// Only a code of "1" counts as success. A missing or different code calls onFailure,
			// and the stored free groups stay unchanged.
			if ("1".equals(object.optString("code"))) {
				ArrayList<CwareGroup> groups = CwareGroupRequest.parseGroups(object, subject.getStudyId());
				// The groups are saved before onSuccess, so a callback that reads the database
				// already finds the new records.
				CourseService.saveFreeCwareGroups(region.getAreaId(), subject.getStudyId(), groups);
				callback.onSuccess(groups);
			} else {
				callback.onFailure();
			}
		} catch (JSONException e) {
			callback.onFailure();
		} catch (UnsupportedEncodingException e) {
			callback.onFailure();
		}
		// Volley is told the request succeeded even when the callback got onFailure, so the error
		// listener only hears about transport-level failures. parsed is "" if decoding failed.
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
	}
}
