package com.obdera.accmobile.ebook.element;

import android.graphics.Rect;

/**
 * An image of the chapter: src as written in the html (relative to the chapter, e.g. "../img/a.png"),
 * baseUrl the book's remote folder it can be fetched from, downloaded whether the file is on disk,
 * rect where it was last drawn on its page.
 */
public class ImageContent extends ContentElement {
	public String src;
	public String baseUrl;
	public boolean downloaded;
	public Rect rect;

	public ImageContent(String id, String src, String baseUrl, boolean downloaded) {
		super(TYPE_IMAGE, "img", id);
		this.src = src;
		this.baseUrl = baseUrl;
		this.downloaded = downloaded;
	}
}
