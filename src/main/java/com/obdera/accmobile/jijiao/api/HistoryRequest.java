/*
 * Fetches the signed-in user's viewing history for one subject, stores it locally and reports it
 * through a ResultCallback. getUrl signs the query with the same fields and order as the
 * courseware-group request, but sends it to the history endpoint. parseNetworkResponse turns each
 * entry in "list" into a Cware holding its ID, name, study time and last time. It saves those
 * records under the uid and study ID, then calls onSuccess, all before deliverResponse would run.
 */
package com.obdera.accmobile.jijiao.api;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.accmobile.jijiao.entity.Cware;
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
 * 获取用户某科目的听课历史，取到后存入本地历史表（HISTORY），替换该科目原有的记录
 */
public class HistoryRequest extends Request<String> {
	private final Subject subject;
	private final Context context;
	private final ResultCallback<ArrayList<Cware>> callback;

	public HistoryRequest(Context context, Subject subject, ResultCallback<ArrayList<Cware>> callback,
			Response.ErrorListener listener) {
		// getUrl() builds the URL, with a fresh time and key on each call
		super(Method.GET, "", listener);
		this.context = context;
		this.subject = subject;
		this.callback = callback;
	}

	@Override
	public String getUrl() {
		String uid = PageExtra.getUid();
		String agentId = PageExtra.getAgentID();
		// The time is taken fresh on every getUrl call and is shared by the digest and the "time"
		// parameter.
		String time = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
		String version = AppInfoUtil.getVersionName(context);
		Map<String, String> map = new HashMap<String, String>();
		map.put("agentID", agentId);
		// The digest input is the fixed prefix followed by agent ID, uid, study ID, version and
		// time.
		map.put("pkey", DigestUtil.digest("YOUR_PKEY_SALT" + agentId + uid + subject.getStudyId() + version + time));
		map.put("platformSource", "1");
		map.put("studyId", subject.getStudyId());
		map.put("time", time);
		map.put("uid", uid);
		map.put("version", version);
		return StringUtil.buildUrl("http://study.example/MobileApi/User/GetStudyHistory", map);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed = "";
		try {
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			JSONObject object = new JSONObject(parsed);
			// Only a code of "1" counts as success. With that code, a missing or empty "list"
			// still passes an empty record list to saveStudyHistory and onSuccess.
			if ("1".equals(object.optString("code"))) {
				ArrayList<Cware> records = new ArrayList<Cware>();
				JSONArray list = object.optJSONArray("list");
				for (int i = 0; list != null && i < list.length(); i++) {
					// An entry that is not a JSON object throws a JSONException. The whole reply
					// then ends in onFailure and nothing is saved.
					JSONObject item = list.getJSONObject(i);
					Cware cware = new Cware();
					cware.setCwId(item.optString("cwId"));
					cware.setCwareName(item.optString("cwareName"));
					cware.setStudyTime(item.optString("studyTime"));
					cware.setLastTime(item.optString("lastTime"));
					// Every record is tagged with the requested study ID, because the history
					// entries do not carry one.
					cware.setStudyID(subject.getStudyId());
					records.add(cware);
				}
				// The records are saved before onSuccess, so the stored history is current when
				// the callback runs.
				CourseService.saveStudyHistory(PageExtra.getUid(), subject.getStudyId(), records);
				callback.onSuccess(records);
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
