package com.obdera.zikao.phone.faq.ui;

import com.obdera.zikao.phone.faq.util.PhotoButtonHelper;

/** The photo button of the lesson's ask screen: a tap picks a photo, a long press drops it. */
class LandscapePhotoListener implements PhotoButtonHelper.OnPhotoChangeListener {
	private final FaqAskLandscapeActivity activity;

	LandscapePhotoListener(FaqAskLandscapeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPick() {
		activity.photoPicker.showPickDialog();
	}

	@Override
	public void onRemove() {
		activity.question.setImagePath(null);
		activity.photoView.setPhotoShown(false);
	}
}
