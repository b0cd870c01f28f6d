package com.obdera.zikao.phone.faq.ui;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.widget.MyToast;

/** No audit notice came: the question is sent all the same, so the screen closes with RESULT_OK. */
class PortraitAuditErrorListener implements Response.ErrorListener {
	private final FaqAskPortraitActivity activity;

	PortraitAuditErrorListener(FaqAskPortraitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		MyToast.showToast(activity, "提问成功");
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
