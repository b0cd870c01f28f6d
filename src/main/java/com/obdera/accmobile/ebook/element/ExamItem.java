package com.obdera.accmobile.ebook.element;

import android.graphics.Rect;

/** A link to a question (tag cdel_question) or a paper (tag cdel_paper) placed in the text. */
public class ExamItem extends ContentElement {
	public String targetId;
	public Rect rect;

	public ExamItem(String tag, String id, String targetId) {
		super(TYPE_EXAM, tag, id);
		this.targetId = targetId;
	}
}
