/*
 * A plain serializable holder of string fields with getters and setters and no checks. Every field
 * starts null, and being Serializable lets it be put into an Intent extra or a Bundle.
 */
package com.obdera.web.entity;

import java.io.Serializable;

/**
 * 网页页面参数: the page to open, its title and share texts, and the forum and note it shows.
 */
public class WebShareParams implements Serializable {
	private String url;
	private String title;
	private String subtitle;
	private String imageUrl;
	/**
	 * The forum and note ids are held as text, the form UrlParser returns, for example "12" and
	 * "345".
	 */
	private String forumId;
	private String noteId;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getForumId() {
		return forumId;
	}

	public void setForumId(String forumId) {
		this.forumId = forumId;
	}

	public String getNoteId() {
		return noteId;
	}

	public void setNoteId(String noteId) {
		this.noteId = noteId;
	}
}
