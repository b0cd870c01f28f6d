/*
 * Serializable holder for a chat message's text fields, with no logic beyond plain field access;
 * every field stays null until its setter runs.
 */
package com.obdera.accmobile.message.entity;

import java.io.Serializable;

public class ChatMessage implements Serializable {
	/**
	 * messageId has only a setter here, so it can be written but not read back through this class.
	 */
	private String messageId;
	private String title;
	private String content;
	private String link;
	private String extra;
	private String remark;

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
