/*
 * Holds listening records for this week and last week and pads each into exactly seven daily
 * entries sorted by date. fillWeeks creates any missing list and then runs fillWeek on both.
 * fillWeek passes the records to RecordUtil.normalize, then checks the same seven days counted
 * back from DateUtil.getStartCalendar(), adding a zero-amount record for each day not found.
 */
package com.obdera.accmobile.report.model;

import android.util.Log;

import com.obdera.accmobile.report.sdk.util.DateUtil;
import com.obdera.accmobile.report.sdk.util.RecordUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 最近一周听课情况
 * 
 */
public class WeekListenLine extends BaseInfo {
	// 本周听课情况
	public DateRecordList thisWeek;
	// 上周听课情况
	public DateRecordList lastWeek;

	public void fillWeeks() {
		if (thisWeek == null) {
			thisWeek = new DateRecordList();
		}
		if (lastWeek == null) {
			lastWeek = new DateRecordList();
		}
		
		fillWeek(thisWeek);
		fillWeek(lastWeek);
	}
	
	private void fillWeek(DateRecordList week) {
		if (week == null) {
			week = new DateRecordList();
		}
		if (week.records != null) {
			RecordUtil.normalize(week.records);
		}

		Calendar cal = DateUtil.getStartCalendar();
		for (int i = 0; i < 7; i++) {
			if (week.containsDate(cal)) {
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd");
				Log.v("WeekListenLineInfo", "包含日期:"
						+ format.format(cal.getTime()));
			} else {
				DayRecord r = new DayRecord();
				// Clone needed because cal moves back one day each pass; sharing it would leave
				// every added record on the final date.
				r.date = (Calendar) cal.clone();
				r.amount = 0.0;
				week.addRecord(r);

				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd");
				Log.v("WeekListenLineInfo", "不包含日期:"
						+ format.format(cal.getTime()));
			}
			cal.add(Calendar.DATE, -1);
		}
		
		week.sortRecords();
		// Every one of the seven days now has a record, so size is at least seven; trimming keeps
		// the seven latest, e.g. 9 records gives subList(2, 9).
		if (week.records.size() > 7) {
			week.records = week.records.subList(week.records.size()-7, week.records.size());
		}
	}
}
