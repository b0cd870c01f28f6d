/*
 * Adapts two option objects to the picture viewer's constructor: one passes its paths, delete flag
 * and start position straight through, and the other always turns deletion off.
 */
package com.obdera.accmobile.localimage.ui;

import android.app.Activity;

import com.obdera.baseui.picture.imagewidget.model.ImagePreviewConfig;
import com.obdera.baseui.picture.imagewidget.model.ImageWidgetOptions;

/**
 * The picture viewer (see ImageViewerPopup) for the notice and file-preview screens.
 */
public class ImagePreviewPopup extends ImageViewerPopup {

	public ImagePreviewPopup(Activity activity, ImageWidgetOptions options) {
		super(activity, options.imagePaths, options.showDelete, options.position);
	}

	public ImagePreviewPopup(Activity activity, ImagePreviewConfig config) {
		super(activity, config.imagePaths, false, config.position);
	}
}
