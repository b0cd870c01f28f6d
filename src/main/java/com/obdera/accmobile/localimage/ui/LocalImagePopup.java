package com.obdera.accmobile.localimage.ui;

import android.app.Activity;

import com.obdera.baseui.picture.imagewidget.model.ImageViewerOptions;

/**
 * The picture viewer (see ImageViewerPopup) for the question screen.
 */
public class LocalImagePopup extends ImageViewerPopup {

	public LocalImagePopup(Activity activity, ImageViewerOptions options) {
		super(activity, options.images, options.allowDelete, options.index);
	}
}
