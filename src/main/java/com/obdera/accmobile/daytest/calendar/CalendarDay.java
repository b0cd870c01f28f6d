package com.obdera.accmobile.daytest.calendar;

import java.util.Calendar;
import java.util.Date;

/**
 * One day of the month calendar.
 */
public class CalendarDay {
    private final int year;
    private final int month;
    private final int day;

    /** month counts from 0, as in Calendar. */
    public CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /** The day at midnight, in the default time zone. */
    public Date getDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c.getTime();
    }

    public int getDay() {
        return day;
    }

    /** Whether the calendar falls on this day. */
    public boolean isDay(Calendar c) {
        return c.get(Calendar.YEAR) == year && c.get(Calendar.MONTH) == month
                && c.get(Calendar.DAY_OF_MONTH) == day;
    }
}
