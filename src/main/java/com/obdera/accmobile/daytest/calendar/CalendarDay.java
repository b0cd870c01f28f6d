package com.obdera.accmobile.daytest.calendar;

public class CalendarDay {
}
