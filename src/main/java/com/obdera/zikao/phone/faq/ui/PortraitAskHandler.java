package com.obdera.zikao.phone.faq.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.frame.widget.MyToast;
import com.obdera.zikao.phone.faq.ui.widget.FaqService;

/** The answer to a question sent from the ask screen: on success the audit notice is fetched next. */
class PortraitAskHandler extends Handler {
	private final FaqAskPortraitActivity activity;

	PortraitAskHandler(FaqAskPortraitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissProgressDialog();
		if (msg.what == FaqService.SUCCESS) {
			activity.requestAuditWarning(activity.getIntent().getStringExtra("from"));
		} else {
			MyToast.showToast(activity, msg.obj == null ? "提问失败，请稍后再试" : msg.obj.toString());
		}
	}
}
