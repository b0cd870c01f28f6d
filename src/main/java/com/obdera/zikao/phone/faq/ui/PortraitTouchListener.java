package com.obdera.zikao.phone.faq.ui;

import android.view.MotionEvent;
import android.view.View;

/** Letting go of the talk button ends the recording; the note becomes the question's voice. */
class PortraitTouchListener implements View.OnTouchListener {
	private final FaqAskPortraitActivity activity;

	PortraitTouchListener(FaqAskPortraitActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			String path = activity.portraitView.stopRecording();
			if (path != null) {
				activity.question.setVoicePath(path);
			}
		}
		return false;
	}
}
