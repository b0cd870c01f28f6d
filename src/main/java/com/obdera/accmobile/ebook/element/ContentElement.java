package com.obdera.accmobile.ebook.element;

/**
 * One block of a chapter's parsed html: a paragraph of text, an image, a table, an exercise, a note
 * or a media link. {@link #id} is the block's position in the chapter ("0", "1", ...), the form that
 * bookmarks store as "id:offset" and compare segment by segment.
 */
public class ContentElement {
	public static final int TYPE_TEXT = 0;
	public static final int TYPE_IMAGE = 1;
	public static final int TYPE_TABLE = 2;
	public static final int TYPE_EXAM = 3;
	public static final int TYPE_NOTE = 4;
	public static final int TYPE_MEDIA = 5;

	public int type;
	/** The html tag the block came from (p, h1, img, cdel_question ...). */
	public String tag;
	public String id;

	public ContentElement(int type, String tag, String id) {
		this.type = type;
		this.tag = tag;
		this.id = id;
	}
}
