package com.obdera.accmobile.school.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** The dates of the timetable and the sign-in: month steps and the forms they are shown in. */
public class DateUtil {

    private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** The first day of the time's month, "yyyy-MM-01": the key the timetable is asked and kept under. */
    public static String formatFirstDayOfMonth(long time) {
        return new SimpleDateFormat("yyyy-MM-01", Locale.CHINA).format(new Date(time));
    }

    public static String formatYearMonth(long time) {
        return new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(new Date(time));
    }

    public static long previousMonth(long time) {
        return addMonths(time, -1);
    }

    public static long nextMonth(long time) {
        return addMonths(time, 1);
    }

    private static long addMonths(long time, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, months);
        return calendar.getTimeInMillis();
    }

    /** "2020-03-05" as "2020/03/05". */
    public static String toSlashDate(String date) {
        return date == null ? "" : date.replace('-', '/');
    }

    /** "2020-03-05" as "03月05日 周四"; a date that can't be read is shown as given. */
    public static String formatWithWeekday(String date) {
        try {
            Date day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(day);
            return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(day) + " "
                    + WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }
}
