package com.obdera.baseui.picture.imagewidget.model;

import java.util.List;

/**
 * Pictures to show: their paths, whether they are local files, where, and the one to start at.
 */
public class ImageInfo {
	public List<String> paths;
	public boolean isLocal;
	public ImageRect rect;
	public int position;
}
