package com.obdera.accmobile.ebook.element;

import android.graphics.Rect;

/** An audio or video link placed in the text; iconRect is where its icon was drawn. */
public class MediaItem extends ContentElement {
	public String src;
	public Rect iconRect;

	public MediaItem(String tag, String id, String src) {
		super(TYPE_MEDIA, tag, id);
		this.src = src;
	}
}
