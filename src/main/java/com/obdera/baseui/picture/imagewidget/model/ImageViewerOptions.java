package com.obdera.baseui.picture.imagewidget.model;

import java.util.List;

/**
 * What the image viewer shows (see ImageViewerParams), as the question screen names it.
 */
public class ImageViewerOptions {
	public List<String> images;
	public boolean allowDelete;
	public ImageRect location;
	public int index;
}
