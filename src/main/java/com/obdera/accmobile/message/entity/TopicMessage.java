/*
 * Serializable message posted in a topic, carrying sender, topic and read-state fields.
 * setCreateTime keeps the raw string and also parses it into the inherited time. That time is what
 * TimedEntity's compareTime, getTime and getFormattedTime use, so a TopicMessage orders by date
 * only once its create time is set.
 */
package com.obdera.accmobile.message.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TopicMessage extends TimedEntity implements Serializable {

	private String msgId;
	private String topicId;
	private String createTime;
	private String content;
	private String senderName;
	private String senderId;
	private String senderAvatar;
	private String topicName;
	private String topicTitle;
	private String readTag;
	/**
	 * read and sent start false and have only setters; readTag is a separate string not tied to
	 * read.
	 */
	private boolean read;
	private boolean sent;
	// 每条消息的标记
	private String mark;

	public void setMark(String mark) {
		this.mark = mark;
	}

	public void setSent(boolean sent) {
		this.sent = sent;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public String getTopicTitle() {
		return topicTitle;
	}

	public void setTopicTitle(String topicTitle) {
		this.topicTitle = topicTitle;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
		// A null or empty string leaves time untouched. A string that doesn't match yyyy-MM-dd
		// HH:mm:ss is printed as an error, and time keeps its earlier value.
		if (!TextUtils.isEmpty(createTime)) {
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				this.time = sf.parse(createTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getSenderAvatar() {
		return senderAvatar;
	}

	public void setSenderAvatar(String senderAvatar) {
		this.senderAvatar = senderAvatar;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public String getReadTag() {
		return readTag;
	}

	public void setReadTag(String readTag) {
		this.readTag = readTag;
	}

}
