package com.obdera.baseui.picture.imagewidget.model;

import java.util.List;

/**
 * What the image preview shows: the pictures, the one to start at, where, and whether full screen.
 */
public class ImagePreviewConfig {
	public List<String> imagePaths;
	public boolean isFullScreen;
	public ImageRect rect;
	public int position;
}
