package com.obdera.baseui.picture.imagewidget.model;

import java.util.List;

/**
 * What the image viewer shows: the pictures, the one to start at, where it was tapped, and whether
 * the user may delete pictures (deleting removes them from this list).
 */
public class ImageViewerParams {
	public List<String> imagePaths;
	public boolean showDelete;
	public ImageRect location;
	public int position;
}
