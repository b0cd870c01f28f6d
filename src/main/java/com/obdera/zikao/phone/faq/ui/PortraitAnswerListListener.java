package com.obdera.zikao.phone.faq.ui;

import com.android.volley.Response;

import java.util.List;

/** The teacher's answers to the question being asked about are shown on the ask screen. */
class PortraitAnswerListListener implements Response.Listener<List<String>> {
	private final FaqAskPortraitActivity activity;

	PortraitAnswerListListener(FaqAskPortraitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(List<String> answers) {
		activity.portraitView.showAnswers(answers);
	}
}
