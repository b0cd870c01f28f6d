/*
 * Builds a signed GET request to the course API from the params and sends it on the app's shared
 * Volley queue. The answer arrives later and goes to the listener, either as the raw answer text
 * or as the Volley error. The signature is a digest of sid, platform source, version and a
 * timestamp plus a configured key, and the timestamp is also sent in the query. Each call to start
 * sends a new request with a fresh timestamp.
 */
package com.obdera.chinaacc.phone.shopping.task;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.phone.shopping.params.BoughtCourseParams;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import org.json.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Asks the server for the user's bought courses (the course API's "my subjects"): code "1" means
 * the server knows them (onSuccess with the answer); anything else or an error is onFailure.
 */
public class BoughtCourseTask {

	public interface Listener {
		void onSuccess(Object result);

		void onFailure(Object result);
	}

	private final BoughtCourseParams params;
	private Listener listener;

	public BoughtCourseTask(BoughtCourseParams params) {
		this.params = params;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void start() {
		Properties properties = ConfigManager.getInstance().getProperties();
		String time = DateUtil.format(new Date());
		Map<String, String> query = new HashMap<String, String>();
		query.put("sid", params.getSid());
		query.put("version", params.getVersion());
		query.put("platformSource", params.getPlatformSource());
		query.put("time", time);
		// The digest input order (sid, platformSource, version, time, key) differs from the order
		// of the query; changing it changes the pkey value.
		query.put("pkey", DigestUtil.digest(params.getSid() + params.getPlatformSource() + params.getVersion() + time
				+ properties.getProperty("PERSONAL_KEY", "")));
		String url = StringUtil.buildUrl(properties.getProperty("courseapi")
				+ properties.getProperty("COURSE_MYSUBJECT_INTERFACE"), query);
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The listener is read when the answer arrives, not at start, so one cleared or
				// replaced in between decides what happens.
				if (listener == null) {
					return;
				}
				String code;
				try {
					code = new JSONObject(response).optString("code");
				} catch (Exception e) {
					// An answer that is not JSON gets an empty code, so it goes to onFailure with
					// the raw text instead of throwing.
					code = "";
				}
				if ("1".equals(code)) {
					// onSuccess gets the unparsed response string; onFailure gets either that
					// string or, from the error listener, a VolleyError, so it must check the
					// type.
					listener.onSuccess(response);
				} else {
					listener.onFailure(response);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (listener != null) {
					listener.onFailure(error);
				}
			}
		});
		BaseVolleyApplication.addToRequestQueue(request);
	}
}
