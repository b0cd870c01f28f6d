package com.obdera.zikao.phone.faq.ui;

import android.view.View;

import com.obdera.frame.widget.MyToast;

/** Holding the talk button records a voice note for the question. */
class PortraitLongClickListener implements View.OnLongClickListener {
	private final FaqAskPortraitActivity activity;

	PortraitLongClickListener(FaqAskPortraitActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		if (!activity.portraitView.startRecording()) {
			MyToast.showToast(activity, "无法录音");
		}
		return true;
	}
}
