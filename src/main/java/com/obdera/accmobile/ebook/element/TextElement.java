package com.obdera.accmobile.ebook.element;

/** A paragraph (or heading, or table row) of plain text; headings are drawn bold. */
public class TextElement extends ContentElement {
	public String text;
	public boolean heading;

	public TextElement(String tag, String id, String text) {
		super(TYPE_TEXT, tag, id);
		this.text = text;
		this.heading = tag != null && tag.length() == 2 && tag.charAt(0) == 'h'
				&& Character.isDigit(tag.charAt(1));
	}
}
