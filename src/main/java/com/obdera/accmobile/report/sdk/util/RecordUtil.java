package com.obdera.accmobile.report.sdk.util;

import com.obdera.accmobile.report.model.DayRecord;

import java.util.Calendar;
import java.util.List;

/** The day records of the study report. */
public class RecordUtil {

    /** Moves each record's date to the start of its day, so records compare by day. */
    public static void normalize(List<DayRecord> records) {
        for (DayRecord record : records) {
            if (record.date != null) {
                startOfDay(record.date);
            }
        }
    }

    static void startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
