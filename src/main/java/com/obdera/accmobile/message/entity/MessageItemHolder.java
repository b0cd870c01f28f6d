/*
 * Holds what one row of a message list shows: its texts, a request state for each side, and the
 * RelativeLayout that renders the row.
 */
package com.obdera.accmobile.message.entity;

import android.widget.RelativeLayout;

import com.obdera.accmobile.message.request.MessageRequestType;

public class MessageItemHolder {
	private String title;
	private String subTitle;
	/**
	 * The user a reply goes to (sent as beUid).
	 */
	private String timeText;
	/**
	 * leftState and rightState are kept independently, so each side of a row can hold a different
	 * MessageRequestType, or null.
	 */
	private MessageRequestType leftState;
	private MessageRequestType rightState;
	/**
	 * The holder keeps a reference to the row's layout, so holding the holder keeps that view
	 * reachable too.
	 */
	private RelativeLayout itemLayout;

	public RelativeLayout getItemLayout() {
		return itemLayout;
	}

	public void setItemLayout(RelativeLayout itemLayout) {
		this.itemLayout = itemLayout;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getTimeText() {
		return timeText;
	}

	public void setTimeText(String timeText) {
		this.timeText = timeText;
	}

	public MessageRequestType getLeftState() {
		return leftState;
	}

	public void setLeftState(MessageRequestType leftState) {
		this.leftState = leftState;
	}

	public MessageRequestType getRightState() {
		return rightState;
	}

	public void setRightState(MessageRequestType rightState) {
		this.rightState = rightState;
	}

}
