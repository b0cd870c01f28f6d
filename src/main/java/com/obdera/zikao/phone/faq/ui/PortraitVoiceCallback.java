package com.obdera.zikao.phone.faq.ui;

import com.obdera.zikao.phone.faq.ui.widget.PhotoPicker;

/** The answer to "send the question written?" on leaving: send it, or leave without it. */
class PortraitVoiceCallback implements PhotoPicker.OnSaveListener {
	private final FaqAskPortraitActivity activity;

	PortraitVoiceCallback(FaqAskPortraitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSave(boolean save) {
		if (save) {
			activity.onRightClick();
		} else {
			activity.finish();
		}
	}
}
