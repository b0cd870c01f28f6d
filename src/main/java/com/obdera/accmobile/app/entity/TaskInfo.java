/*
 * Holds a task's count, content, title, URL and integer status; title and URL can only be set,
 * while count, content and status can also be read back.
 */
package com.obdera.accmobile.app.entity;

public class TaskInfo {
	private int count;
	private String content;
	private String title;
	private String url;
	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
