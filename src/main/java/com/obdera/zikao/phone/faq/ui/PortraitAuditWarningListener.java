package com.obdera.zikao.phone.faq.ui;

import android.app.Activity;

import com.android.volley.Response;
import com.obdera.frame.widget.MyToast;

import org.json.JSONObject;

/**
 * The audit notice of a sent question (when teachers answer): shown, then the screen closes with
 * RESULT_OK.
 */
class PortraitAuditWarningListener implements Response.Listener<JSONObject> {
	private final FaqAskPortraitActivity activity;

	PortraitAuditWarningListener(FaqAskPortraitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		String warning = response.optString("msg");
		MyToast.showLong(activity, warning.isEmpty() ? "提问成功" : warning);
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
