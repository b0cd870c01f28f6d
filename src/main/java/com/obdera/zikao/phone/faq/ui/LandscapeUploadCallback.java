package com.obdera.zikao.phone.faq.ui;

import com.obdera.zikao.phone.faq.ui.widget.PhotoPicker;

/** A photo stored for the lesson's question becomes the question's picture. */
class LandscapeUploadCallback implements PhotoPicker.OnUploadListener {
	private final FaqAskLandscapeActivity activity;

	LandscapeUploadCallback(FaqAskLandscapeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUploaded(String imagePath) {
		activity.question.setImagePath(imagePath);
	}
}
