package com.obdera.accmobile.ebook.widget;

/** Asked by the reading view before it acts on the reader's gestures. */
public interface ReadCallback {
	boolean isEnabled();
}
