/*
 * Volley GET request that fetches the user's study prompt for one subject and turns the JSON reply
 * into a SubjectInfo for the ResultCallback. The URL is built lazily in getUrl from PageExtra
 * session values, the app version and the current time, and is signed with a digest.
 * parseNetworkResponse decodes the body and calls onSuccess or onFailure. It then returns the raw
 * text as a successful response, and deliverResponse passes that text to the empty onResponse
 * hook, which subclasses can override.
 */
package com.obdera.accmobile.jijiao.api;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.jijiao.entity.SubjectInfo;
import com.obdera.accmobile.jijiao.prefs.UserPrefs;
import com.obdera.accmobile.jijiao.util.DateUtil;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 获取用户学习提示信息
 */
public class SubjectPromptRequest extends Request<String>{
	private Subject subject;
	private Context context;
	private ResultCallback<SubjectInfo> callback;

	public SubjectPromptRequest(Context context,Subject subject,ResultCallback<SubjectInfo>callback, Response.ErrorListener listener) {
		// The empty URL given to the superclass is not the request address, because getUrl is
		// overridden to build it.
		super(Method.GET,"",listener);
		this.context = context;
		this.subject = subject;
		this.callback = callback;
	}

	@Override
	public String getUrl() {
		String uid = PageExtra.getUid();
		Map<String, String> map = new HashMap<String, String>();
		String time = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
		String agentId = PageExtra.getAgentID();
		String version = AppInfoUtil.getVersionName(context);
		// When PageExtra has no agent ID, the one last stored in UserPrefs is used, so the signed
		// value and the agentID parameter are the same.
		if (agentId == null) {
			agentId = UserPrefs.getInstance().getLastAgentId();
		}
		// The pkey is a digest of a fixed prefix string followed by agentId, uid, studyId, areaId,
		// version and time, in exactly this order. Changing the order or any of these values
		// breaks the signature unless the server makes the same change. Because time comes from
		// new Date(), each call to getUrl can produce a different time and pkey.
		String pkey = DigestUtil.digest("YOUR_PKEY_SALT" + agentId + uid + subject.getStudyId() + PageExtra.getAreaId() + version + time);
		map.put("agentID", agentId);
		map.put("areaId", PageExtra.getAreaId());
		map.put("pkey", pkey);
		map.put("platformSource", "1");
		map.put("studyId", subject.getStudyId());
		map.put("time", time);
		map.put("uid", uid);
		map.put("version", version);
		String url =  StringUtil.buildUrl("http://study.example/MobileApi/User/GetUserStudyPrompt", map);
		Logger.log("request", url);
		return url;
	};

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed = "";
		try {
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			try {
				JSONObject object = new JSONObject(parsed);
				// Only code "1" counts as success. A missing code reads as an empty string and
				// leads to onFailure.
				if(object.optString("code").equals("1")){
					SubjectInfo subjectInfo = new SubjectInfo(); 
					subjectInfo.setCanExam(object.optString("canExam"));
					// The title is read from the key "tittle", spelled as it appears in the reply.
					subjectInfo.setTitle(object.optString("tittle"));
					subjectInfo.setMsg(object.optString("msg"));
					// The callback runs on whatever thread runs parseNetworkResponse, which in
					// Volley is a network dispatcher thread, not the main thread.
					callback.onSuccess(subjectInfo);
				}
				else {
					callback.onFailure();
				 }
			} catch (JSONException e) {
				e.printStackTrace();
				callback.onFailure();
			}
		} catch (UnsupportedEncodingException e) {
			callback.onFailure();
			e.printStackTrace();
		}
		// Success is returned even after onFailure, with an empty string if decoding failed, so
		// Volley's error listener is not called for a bad reply.
		return Response.success(parsed,HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		onResponse(response);
	}

	protected void onResponse(String result) {
	}
}
