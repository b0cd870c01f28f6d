package com.obdera.accmobile.ebook.entity;

/**
 * One row of the reader's catalog list: level 1 (part), 2 (section) or 3 (html page), with the path
 * of its html page (empty for a part, which has none) and whether it may be read (free trial page
 * or bought book).
 */
public class CatalogEntry {
	private int level;
	private String id;
	private String name;
	private String path = "";
	private String chapterId;
	private String sectionId;
	private String htmlId;
	private boolean free;
	private boolean bought;

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}

	public void setHtmlId(String htmlId) {
		this.htmlId = htmlId;
	}

	public boolean isFree() {
		return free;
	}

	public void setFree(boolean free) {
		this.free = free;
	}

	public boolean isBought() {
		return bought;
	}

	public void setBought(boolean bought) {
		this.bought = bought;
	}

	/** A free page, or any page of a bought book. */
	public boolean canRead() {
		return free || bought;
	}
}
