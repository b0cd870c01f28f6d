/*
 * Holds one chapter's metadata and, once loaded, its parsed content elements and page breaks, both
 * filled by ChapterLoader.parseChapter. Text can be handed in through loadContents. loadPageBreaks
 * and loadItems instead read the chapter file themselves, from a path built out of ReadActivity's
 * static book root, book id and purchase flag. Each load and clearContents locks the instance, so
 * two threads can't parse or clear the same chapter at once. A load skips parsing when the list it
 * checks is already non-empty, and each parse replaces both lists together.
 */
package com.obdera.accmobile.ebook.entity;

import android.content.Context;
import android.util.Log;

import com.obdera.accmobile.ebook.common.ChapterLoader;
import com.obdera.accmobile.ebook.common.FilePathUtil;
import com.obdera.accmobile.ebook.element.ContentElement;
import com.obdera.accmobile.ebook.ui.ReadActivity;

import java.util.ArrayList;
import java.util.List;

public class HtmlChapter {
	public String sourceId;
	public String chapterId;
	public String name;
	public String path;
	public String label;
	public String title;
	public int loadState = 0;
	public List<ContentElement> contents;
	public List<Page> pageBreaks;
	public String chapterText;
	public boolean loaded = false;
	public boolean cached = false;
	public int currentPage = -1;
	public boolean hasImages;
	public long lastModified = 0;
	private String cacheKey = "aaaa";

	public String getCacheKey() {
		return cacheKey;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	/**
	 * Drops the parsed elements so the next loadContents or loadItems parses again; pageBreaks is
	 * kept, so loadPageBreaks still returns the old breaks.
	 */
	public void clearContents() {
		synchronized (this) {
			if (contents != null) {
				contents.clear();
				contents = null;
				System.gc();
			}
		}
	}

	/**
	 * Returns false without touching the lists when text is null or blank, and true without
	 * parsing when contents already holds elements. Otherwise it starts fresh lists and returns
	 * whether parsing produced at least one element.
	 */
	public boolean loadContents(Context context, String text) {
		synchronized (this) {
			if (text == null || text.trim().length() <= 0) {
				Log.d("makeCruLabels", "content is null");
				return false;
			}
			if (contents != null && contents.size() != 0) {
				return true;
			}
			contents = new ArrayList<ContentElement>();
			pageBreaks = new ArrayList<Page>();
			String htmPath = "";
			// htmPath is everything before the first "htm" in path: "OEBPS/htm/c1.htm" gives
			// "OEBPS/", and a path without "htm" is kept whole. A path that is only "htm" splits
			// into an empty array, which the length check turns into "".
			if (path == null) {
				htmPath = "";
			} else if (path.split("htm") != null
					&& path.split("htm").length > 0) {
				htmPath = path.split("htm")[0];
			}
			ChapterLoader.parseChapter(context, text, contents, pageBreaks, htmPath, this);
			if (contents != null && contents.size() != 0) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Returns the cached breaks when they are non-empty; otherwise reads the chapter file and
	 * parses it, replacing contents too. Any exception is only printed, and the method then
	 * returns whatever list pageBreaks holds at that point, possibly empty or partly filled.
	 */
	public List<Page> loadPageBreaks(Context context) {
		synchronized (this) {
			if (pageBreaks != null && pageBreaks.size() != 0) {
				return pageBreaks;
			}
			try {
				String filename = "";
				String htmlPath = "";
				if (path != null) {
					// filename is the last "/" segment of path, e.g. "OEBPS/htm/c1.htm" gives
					// "c1.htm"; it stays "" when path is null.
					String patharray[] = path.split("/");
					if (patharray != null && patharray.length > 0) {
						filename = patharray[patharray.length - 1];
					}
					if (path.split("htm") != null
							&& path.split("htm").length > 0) {
						htmlPath = path.split("htm")[0];
					}
				}
				contents = new ArrayList<ContentElement>();
				pageBreaks = new ArrayList<Page>();
				// The file is looked up as root/bookId/htm/filename, with the root chosen by
				// ReadActivity.isBuy, e.g. root "/books", id "42" and "c1.htm" give
				// "/books/42/htm/c1.htm", whatever folders path itself named.
				StringBuilder buylocation = new StringBuilder();
				buylocation
						.append(ReadActivity.isBuy ? ReadActivity.buyBookRootPath
								: ReadActivity.freeBookRootPath);
				buylocation.append("/").append(ReadActivity.bookId);
				buylocation.append("/").append("htm");
				buylocation.append("/").append(filename);
				String content = FilePathUtil.readFile(buylocation.toString(), ReadActivity.isBuy);
				ChapterLoader.parseChapter(context, content, contents, pageBreaks,
						htmlPath, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return pageBreaks;
		}
	}

	public List<ContentElement> loadItems(Context context) {
		synchronized (this) {
			if (contents != null && contents.size() != 0) {
				return contents;
			}
			// Saved so that a failed reload puts the earlier page breaks back instead of leaving
			// an empty list; contents ends up empty either way, so the next call tries again.
			List<Page> previousPages = pageBreaks;
			try {
				String filename = "";
				if (path != null) {
					String patharray[] = path.split("/");
					if (patharray != null && patharray.length > 0) {
						filename = patharray[patharray.length - 1];
					}
				}
				String htmlPath = "";
				if (path == null) {
					htmlPath = "";
				} else if (path.split("htm") != null
						&& path.split("htm").length > 0) {
					htmlPath = path.split("htm")[0];
				}
				contents = new ArrayList<ContentElement>();
				pageBreaks = new ArrayList<Page>();
				StringBuilder buylocation = new StringBuilder();
				buylocation
						.append(ReadActivity.isBuy ? ReadActivity.buyBookRootPath
								: ReadActivity.freeBookRootPath);
				buylocation.append("/").append(ReadActivity.bookId);
				buylocation.append("/").append("htm");
				buylocation.append("/").append(filename);
				String content = FilePathUtil.readFile(buylocation.toString(), ReadActivity.isBuy);
				ChapterLoader.parseChapter(context, content, contents, pageBreaks,
						htmlPath, this);
			} catch (Exception e) {
				Log.e("HtmlChapter", "loadItems failed: " + path, e);
				contents = new ArrayList<ContentElement>();
				pageBreaks = previousPages != null ? previousPages : new ArrayList<Page>();
			}
			return contents;
		}
	}
}
