package com.obdera.zikao.phone.download.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.framework.log.Logger;

/** The download state could not be asked: the one kept on the device stays. */
class DownloadUrlErrorListener implements Response.ErrorListener {
	private final DownLoadListActivity activity;

	DownloadUrlErrorListener(DownLoadListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.error(activity.getClass().getSimpleName(), "download state: " + error);
	}
}
