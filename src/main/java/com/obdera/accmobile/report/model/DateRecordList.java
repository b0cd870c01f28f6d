/*
 * Keeps a list of day records that can be appended to, sorted by date and searched for an exact
 * date.
 */
package com.obdera.accmobile.report.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DateRecordList {
	/**
	 * 按日期排序
	 */
	public List<DayRecord> records = new ArrayList<DayRecord>();
	
	public void addRecord(DayRecord record) {
		records.add(record);
	}
	
	public void sortRecords() {
		Collections.sort(records, new Comparator() {

			@Override
			public int compare(Object lhs, Object rhs) {
				return compareDates((DayRecord) lhs, (DayRecord) rhs);
			}

			public int compareDates(DayRecord r1, DayRecord r2) {
				// Calendar.compareTo compares instants, so earlier dates sort first.
				return r1.date.compareTo(r2.date);
			}

		});
	}
	
	public boolean containsDate(Calendar date) {
		for (DayRecord r : records) {
			// Matches only the very same instant, so a Calendar for the same day at another time
			// of day is not found.
			if (r.date.compareTo(date) == 0) {
				return true;
			}
		}
		
		return false;
	}
}
