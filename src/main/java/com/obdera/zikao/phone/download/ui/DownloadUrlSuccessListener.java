package com.obdera.zikao.phone.download.ui;

import com.android.volley.Response;
import com.obdera.zikao.phone.app.entity.PageExtra;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's answer on the course's downloads: {"code":1,"downLoad":1} opens them (kept per
 * course and user); another state comes with the days left until they open ("distanceDay"), as the
 * player's download sheets read the same answer.
 */
class DownloadUrlSuccessListener implements Response.Listener<String> {
	private final DownLoadListActivity activity;

	DownloadUrlSuccessListener(DownLoadListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (json.optInt("code") != 1) {
				return;
			}
			int state = json.optInt("downLoad");
			activity.courseStore.saveDownloadState(activity.courseId, PageExtra.getUserId(), state);
			activity.downloadState = state;
			activity.remainingDays = json.optInt("distanceDay");
		} catch (JSONException e) {
			// An unreadable answer leaves the state as it was.
		}
	}
}
