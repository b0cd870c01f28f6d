/*
 * Holds one entry of a paper's time list, with a title, a time value and a page number, delivered
 * to listeners through onTimeListSuccess.
 */
package com.obdera.classplayer.paper;

/**
 * 讲义时间列表用的 Model
 */
public class TimePoint {
	private String title;
    private int time;
    private int page;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}

}
