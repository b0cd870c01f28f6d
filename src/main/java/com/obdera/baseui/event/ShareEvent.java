package com.obdera.baseui.event;

/**
 * A share's outcome, posted to the screens that asked: the channel ("1" WeChat, "2" Weibo, ...)
 * and the result ("1" done, "0" failed or cancelled).
 */
public class ShareEvent {
	private final String type;
	private final String result;

	public ShareEvent(String type, String result) {
		this.type = type;
		this.result = result;
	}

	public String getType() {
		return type;
	}

	public String getResult() {
		return result;
	}

	public boolean isSuccess() {
		return "1".equals(result);
	}
}
