/*
 * Serializable bundle of study-time entries plus the time they were last updated. The list is a
 * concrete ArrayList of serializable items, so the whole object, entries included, can be
 * serialized. It is stored and returned by reference and is null until set.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;

public class TimeHistory implements Serializable{
	private static final long serialVersionUID = 1L;

	private String updateTime;
	
	private java.util.ArrayList<TimeHistoryItem> TimeHistoryItems ;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public java.util.ArrayList<TimeHistoryItem> getTimeHistoryItems() {
		return TimeHistoryItems;
	}

	public void setTimeHistoryItems(java.util.ArrayList<TimeHistoryItem> timeHistoryItems) {
		TimeHistoryItems = timeHistoryItems;
	}

	
}
