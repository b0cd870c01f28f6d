package com.obdera.accmobile.ebook.entity;

import android.graphics.Rect;

/**
 * One marked stretch of a line on a page (PageOverlay draws and hit-tests it): bounds is the text's
 * rectangle; caption, target, source and tag the ids of what marks it (filled box, wave strip,
 * underline, line); startRect and endRect where its icons were drawn.
 */
public class PageRegion {
	public Rect bounds;
	public String caption;
	public String target;
	public String source;
	public String tag;
	public boolean highlighted;
	public boolean selected;
	public boolean visible;
	public Rect startRect;
	public Rect endRect;

	public PageRegion(Rect bounds) {
		this.bounds = bounds;
	}
}
