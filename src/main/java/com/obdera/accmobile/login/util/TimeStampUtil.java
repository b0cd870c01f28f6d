/*
 * Builds compact time strings from a Calendar in the default time zone: the year, then month, day,
 * hour and minute, each padded to two digits. getCurrentTimestamp formats the present moment.
 * getTimestampAfter30Min adds 30 minutes by hand, carrying into the hour and, past hour 23, into
 * the next day through Calendar.add. Both methods repeat the same padding steps, so any change to
 * the format must be made in both.
 */
package com.obdera.accmobile.login.util;

import java.util.Calendar;

/**
 * 由年、月、日、时、分拼接成的时间戳，月、日、时、分不足两位时补零
 */
public class TimeStampUtil {
	/**
	 * 得到当前的时间戳
	 */
	public static String getCurrentTimestamp() {
		Calendar calendar = Calendar.getInstance();
		int y = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based and is appended unchanged, so this field runs from 00 to
		// 11.
		int m = calendar.get(Calendar.MONTH);
		int d = calendar.get(Calendar.DAY_OF_MONTH);
		int h = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		String timestamp = String.valueOf(y);
		// Pads to two digits, e.g. 4 becomes "04" and 11 stays "11"; the year is never padded.
		if (m < 10) {
			timestamp += "0" + String.valueOf(m);
		} else {
			timestamp += String.valueOf(m);
		}
		if (d < 10) {
			timestamp += "0" + String.valueOf(d);
		} else {
			timestamp += String.valueOf(d);
		}
		if (h < 10) {
			timestamp += "0" + String.valueOf(h);
		} else {
			timestamp += String.valueOf(h);
		}
		if (min < 10) {
			timestamp += "0" + String.valueOf(min);
		} else {
			timestamp += String.valueOf(min);
		}
		// With a four-digit year the result has 12 characters: the year, then e.g. 04030905 for
		// month value 4, day 3, 09:05.
		return timestamp;
	}

	/**
	 * 得到半个小时后的时间戳
	 */
	public static String getTimestampAfter30Min() {
		Calendar calendar = Calendar.getInstance();
		int y = calendar.get(Calendar.YEAR);
		int m = calendar.get(Calendar.MONTH);
		int d = calendar.get(Calendar.DAY_OF_MONTH);
		int h = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		// The 30 minutes carry into the hour, so minute 45 at hour 10 becomes minute 15 at hour
		// 11. An hour past 23 moves to the next day, which carries into the month and year.
		min += 30;
		if (min >= 60) {
			min -= 60;
			h++;
			if (h > 23) {
				h = 0;
				// After the day is added, only the date fields are read back; h and min keep the
				// values worked out above, e.g. 23:50 becomes 00:20.
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				y = calendar.get(Calendar.YEAR);
				m = calendar.get(Calendar.MONTH);
				d = calendar.get(Calendar.DAY_OF_MONTH);
			}
		}
		String timestamp = String.valueOf(y);
		if (m < 10) {
			timestamp += "0" + String.valueOf(m);
		} else {
			timestamp += String.valueOf(m);
		}
		if (d < 10) {
			timestamp += "0" + String.valueOf(d);
		} else {
			timestamp += String.valueOf(d);
		}
		if (h < 10) {
			timestamp += "0" + String.valueOf(h);
		} else {
			timestamp += String.valueOf(h);
		}
		if (min < 10) {
			timestamp += "0" + String.valueOf(min);
		} else {
			timestamp += String.valueOf(min);
		}
		return timestamp;
	}
}
