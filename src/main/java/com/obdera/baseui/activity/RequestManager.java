package com.obdera.baseui.activity;

import com.android.volley.Request;
import com.obdera.framework.BaseVolleyApplication;

/**
 * Puts requests on the app's one request queue, each under the tag of the screen that sent it, so
 * a closing screen can cancel its own.
 */
public class RequestManager {

	public <T> void addRequest(Request<T> request) {
		BaseVolleyApplication.getInstance().getRequestQueue().add(request);
	}

	public <T> void addRequest(Request<T> request, Object tag) {
		request.setTag(tag);
		addRequest(request);
	}

	public void cancelRequests(Object tag) {
		BaseVolleyApplication.getInstance().getRequestQueue().cancelAll(tag);
	}
}
