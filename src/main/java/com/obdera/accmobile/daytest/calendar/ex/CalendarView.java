package com.obdera.accmobile.daytest.calendar.ex;

public class CalendarView {
}
