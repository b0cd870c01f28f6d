package com.obdera.baseui.picture.imagewidget.model;

import java.util.List;

/**
 * What the image viewer shows (see ImageViewerParams), as the notice screen names it.
 */
public class ImageWidgetOptions {
	public List<String> imagePaths;
	public boolean showDelete;
	public ImageRect bounds;
	public int position;
}
