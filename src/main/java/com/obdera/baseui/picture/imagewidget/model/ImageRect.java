package com.obdera.baseui.picture.imagewidget.model;

/**
 * Where an image sits on screen (pixels): its corner, size and padding.
 */
public class ImageRect {
	public int x;
	public int y;
	public int width;
	public int height;
	public int paddingX;
	public int paddingY;
}
