package com.obdera.accmobile.ebook.entity;

/**
 * Where one page of a chapter starts: the index of its first block in the chapter's contents
 * (blockIndex) and the character offset into that block's text (offset, 0 for a block that starts
 * whole).
 */
public class Page {
	public int blockIndex;
	public int offset;

	public Page(int blockIndex, int offset) {
		this.blockIndex = blockIndex;
		this.offset = offset;
	}
}
