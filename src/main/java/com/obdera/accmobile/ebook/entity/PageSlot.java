package com.obdera.accmobile.ebook.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.obdera.accmobile.ebook.common.ChapterLoader;
import com.obdera.accmobile.ebook.element.ContentElement;

import java.util.List;

/**
 * The reader's three rendered pages: slot 1 the page before the current one, slot 2 the current
 * page, slot 3 the page after it (across chapter ends). Each slot knows which page it holds and its
 * state: 1 drawn (bitmap ready), 2 the page exists but its chapter can't be shown (not on disk or
 * not bought), 3 there is no such page (start or end of the book), 0 empty.
 */
public class PageSlot {
	public static final int STATE_EMPTY = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_UNAVAILABLE = 2;
	public static final int STATE_NONE = 3;

	private static final PageSlot[] slots = { null, new PageSlot(1), new PageSlot(2), new PageSlot(3) };

	private final int index;
	public int state = STATE_EMPTY;
	public Bitmap bitmap;
	public int htmlIndex = -1;
	public int pageIndex = -1;
	private PageOverlay overlay;

	private PageSlot(int index) {
		this.index = index;
	}

	/** Slot 1, 2 or 3; any other index gives the current page's slot. */
	public static PageSlot get(int index) {
		return index >= 1 && index <= 3 ? slots[index] : slots[2];
	}

	public static void clearAll() {
		for (int i = 1; i <= 3; i++) {
			slots[i].clear();
		}
	}

	public PageOverlay getOverlay() {
		return overlay;
	}

	public void clear() {
		state = STATE_EMPTY;
		bitmap = null;
		htmlIndex = -1;
		pageIndex = -1;
		overlay = null;
	}

	/**
	 * Takes this slot's page relative to the current page (currentHtml, currentPage). A drawn bitmap
	 * (with its overlay) handed on from the neighbouring slot that held the same page is reused;
	 * otherwise the page is drawn anew.
	 */
	public void load(Context context, int currentHtml, int currentPage, Bitmap drawn, PageOverlay drawnOverlay) {
		int[] target = locate(context, currentHtml, currentPage);
		if (target == null) {
			clear();
			state = STATE_NONE;
			return;
		}
		htmlIndex = target[0];
		pageIndex = target[1];
		if (drawn != null && !drawn.isRecycled()) {
			bitmap = drawn;
			overlay = drawnOverlay != null ? drawnOverlay : PageOverlay.getInstance(index);
			state = STATE_READY;
			return;
		}
		overlay = PageOverlay.getInstance(index);
		reload(context);
	}

	/** Draws this slot's page again (after an image of it was fetched, or a style change). */
	public void reload(Context context) {
		List<HtmlChapter> pages = BookCatalog.getInstance().getPages();
		if (pages == null || htmlIndex < 0 || htmlIndex >= pages.size()) {
			state = STATE_NONE;
			return;
		}
		HtmlChapter chapter = pages.get(htmlIndex);
		List<Page> breaks = chapter.loadPageBreaks(context);
		List<ContentElement> contents = chapter.loadItems(context);
		if (breaks == null || contents == null || pageIndex < 0 || pageIndex >= breaks.size()) {
			bitmap = null;
			state = STATE_UNAVAILABLE;
			return;
		}
		Bitmap page = Bitmap.createBitmap(Math.max(1, ReadStyle.screenWidth), Math.max(1, ReadStyle.screenHeight),
				Bitmap.Config.ARGB_8888);
		ChapterLoader.layoutPage(context, contents, breaks.get(pageIndex), new Canvas(page));
		bitmap = page;
		state = STATE_READY;
	}

	/** {html, page} this slot shows for the current page, or null past either end of the book. */
	private int[] locate(Context context, int currentHtml, int currentPage) {
		List<HtmlChapter> pages = BookCatalog.getInstance().getPages();
		if (pages == null || currentHtml < 0 || currentHtml >= pages.size()) {
			return null;
		}
		if (index == 2) {
			return new int[] { currentHtml, currentPage };
		}
		if (index == 1) {
			if (currentPage > 0) {
				return new int[] { currentHtml, currentPage - 1 };
			}
			if (currentHtml == 0) {
				return null;
			}
			List<Page> previous = pages.get(currentHtml - 1).loadPageBreaks(context);
			return new int[] { currentHtml - 1, previous == null ? 0 : Math.max(0, previous.size() - 1) };
		}
		List<Page> breaks = pages.get(currentHtml).loadPageBreaks(context);
		if (breaks != null && currentPage < breaks.size() - 1) {
			return new int[] { currentHtml, currentPage + 1 };
		}
		if (currentHtml + 1 < pages.size()) {
			return new int[] { currentHtml + 1, 0 };
		}
		return null;
	}
}
