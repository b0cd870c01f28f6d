package com.obdera.zikao.phone.faq.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.frame.widget.MyToast;
import com.obdera.zikao.phone.faq.ui.widget.FaqService;

/** The answer to a question sent from a lesson: on success the audit notice is fetched next. */
class LandscapeAskHandler extends Handler {
	private final FaqAskLandscapeActivity activity;

	LandscapeAskHandler(FaqAskLandscapeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissProgressDialog();
		if (msg.what == FaqService.SUCCESS) {
			activity.question.setQuestionId((String) msg.obj);
			activity.requestAuditWarning(activity.getIntent().getStringExtra("from"));
		} else {
			MyToast.showToast(activity, msg.obj == null ? "提问失败，请稍后再试" : msg.obj.toString());
		}
	}
}
