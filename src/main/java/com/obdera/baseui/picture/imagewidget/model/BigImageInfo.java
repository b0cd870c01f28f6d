package com.obdera.baseui.picture.imagewidget.model;

/**
 * How a big picture opens: as a popup over the screen (true) or in its own screen.
 */
public class BigImageInfo {
	public boolean popupMode;
}
