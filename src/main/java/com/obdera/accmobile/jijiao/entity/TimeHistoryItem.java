/*
 * One study-time entry inside TimeHistory, holding a courseware name, a time string, and valid and
 * invalid time as ints.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;

public class TimeHistoryItem implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * Valid and invalid time are separate counters; nothing here sums them or checks that either
	 * is non-negative.
	 */
	private int validTime;
	private String cwareName;
	private int invalidTime;
	private String time;
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getValidTime() {
		return validTime;
	}

	public void setValidTime(int validTime) {
		this.validTime = validTime;
	}

	public int getInvalidTime() {
		return invalidTime;
	}

	public void setInvalidTime(int invalidTime) {
		this.invalidTime = invalidTime;
	}

	public String getCwareName() {
		return cwareName;
	}

	public void setCwareName(String cwareName) {
		this.cwareName = cwareName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	
}
