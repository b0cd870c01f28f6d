/*
 * One day's amount keyed by its date; equality and hashing both follow the date.
 */
package com.obdera.accmobile.report.model;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DayRecord {

	public Calendar date;
	public double amount;
	
	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof DayRecord)) {
			return false;
		}
		
		DayRecord myr = (DayRecord) o;
		// Equal only when both dates are the same instant.
		if (date.compareTo(myr.date) == 0) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public int hashCode() {
		// Hash is the yyyy-MM-dd text in the default zone, so records equal by instant always hash
		// alike.
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd");
		String dateStr = format.format(date.getTime());
		return dateStr.hashCode();
	}
}
