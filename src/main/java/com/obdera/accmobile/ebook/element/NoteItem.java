package com.obdera.accmobile.ebook.element;

import android.graphics.Rect;

/** A note placed in the text; iconRect is where its icon was drawn. */
public class NoteItem extends ContentElement {
	public String text;
	public Rect iconRect;

	public NoteItem(String tag, String id, String text) {
		super(TYPE_NOTE, tag, id);
		this.text = text;
	}
}
