package com.obdera.accmobile.report.sdk.util;

import java.util.Calendar;

/** Dates of the study report. */
public class DateUtil {

    /** Today at midnight: where the report's day series starts. */
    public static Calendar getStartCalendar() {
        Calendar calendar = Calendar.getInstance();
        RecordUtil.startOfDay(calendar);
        return calendar;
    }
}
