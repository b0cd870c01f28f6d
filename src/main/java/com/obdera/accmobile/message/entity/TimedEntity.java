/*
 * Base class for entities that carry a time, giving a newest-first comparison and a formatted
 * string.
 */
package com.obdera.accmobile.message.entity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *  带有时间的实体
 *
 */
public class TimedEntity {
	/**
	 * 消息时间
	 */
	public Date time;

	/**
	 * Returns a positive value when o is later, so sorting puts newer entries first; a null on
	 * either side gives -1.
	 */
	public int compareTime(TimedEntity o) {
		if (this.time == null || o.time == null) {
			return -1;
		}
		return o.time.compareTo(this.time);
	}

	public Date getTime() {
		if (time == null) {
			return new Date();
		}
		return time;
	}

	public String getFormattedTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String result = "";
		try {
			result = sdf.format(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
