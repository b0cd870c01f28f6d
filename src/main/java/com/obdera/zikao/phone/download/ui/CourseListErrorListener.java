package com.obdera.zikao.phone.download.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The video list could not be fetched: the refresh ends and what is on the device stays shown. */
class CourseListErrorListener implements Response.ErrorListener {
	private final DownLoadListActivity activity;

	CourseListErrorListener(DownLoadListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.listView.stopRefresh();
		activity.setupAdapter();
	}
}
