/*
 * Serializable bean for one message item, combining sender and receiver ids, display text, several
 * timestamps and an embedded MessageAuthor. It does no parsing: the time fields stay strings
 * exactly as set, whereas TopicMessage parses its create time into a Date. Several fields, such as
 * imageUrl, subject, status and sendTime, have setters but no getters, so they can be filled but
 * not read back through this class.
 */
package com.obdera.accmobile.message.entity;

import java.io.Serializable;

public class MessageInfo implements Serializable {
	private String imageUrl;
	private String nickname;
	private String topicName;
	private String subject;
	/**
	 * pubTime, updateTime and createTime are raw strings, and no format is checked.
	 */
	private String pubTime;
	private String updateTime;
	private String createTime;
	/**
	 * status, type and count are primitives, so they read 0 rather than null when never set.
	 */
	private int status;
	private int type;
	private String fileUrl;
	private String receiver;
	private String remark;
	private String sender;
	private String sendTime;
	private String content;
	private int count;
	/**
	 * The setter stores the reference passed in, so later changes to that MessageAuthor show
	 * through here.
	 */
	private MessageAuthor author;
	private String quote;
	private String summary;


	public MessageAuthor getAuthor() {
		return author;
	}

	public void setAuthor(MessageAuthor author) {
		this.author = author;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getPubTime() {
		return pubTime;
	}

	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getQuote() {
		return quote;
	}

	public void setQuote(String quote) {
		this.quote = quote;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
}
