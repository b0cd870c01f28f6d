package com.obdera.baseui.picture.imagewidget.bean;

/**
 * Sent when a picture is opened: whether it is the big picture.
 */
public class ImageBrowseEvent {
	public boolean isBigImage;
}
