package com.obdera.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The date text the server reads and writes: "yyyy-MM-dd HH:mm:ss" (the ptime/time of every
 * signed request). Parsing also takes a plain "yyyy-MM-dd" date.
 */
public class DateUtil {

    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String DAY_PATTERN = "yyyy-MM-dd";

    private static Date recorded;

    public static String format(Date date) {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(date);
    }

    public static String currentTimeString() {
        return format(new Date());
    }

    /** The date of a text in either form, or null when it is neither. */
    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        String t = text.trim();
        // A file's time comes as milliseconds since the epoch (File.lastModified as text).
        if (t.matches("\\d{10,}")) {
            return new Date(Long.parseLong(t));
        }
        try {
            return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(t);
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat(DAY_PATTERN, Locale.CHINA).parse(t);
            } catch (ParseException e2) {
                return null;
            }
        }
    }

    /** The date of a text in the given pattern, or null when it doesn't read. */
    public static Date parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** True when the end date is past (a plain date counts to its end); false for a text that is no date. */
    public static boolean isExpired(String endDate) {
        Date end = parseDate(endDate);
        if (end == null) {
            return false;
        }
        if (endDate.trim().length() <= DAY_PATTERN.length()) {
            // the day's end by the calendar (a day of a clock change has 23 or 25 hours)
            Calendar next = Calendar.getInstance();
            next.setTime(end);
            next.add(Calendar.DATE, 1);
            end = new Date(next.getTimeInMillis() - 1);
        }
        return end.before(new Date());
    }

    public static boolean isNotExpired(String endDate) {
        return parseDate(endDate) != null && !isExpired(endDate);
    }

    /** Whole days from the date to now; 0 for a text that is no date. */
    public static int daysSince(String date) {
        Date d = parseDate(date);
        if (d == null) {
            return 0;
        }
        return (int) ((System.currentTimeMillis() - d.getTime()) / (24L * 3600 * 1000));
    }

    /** Remembers the date of the last recorded action. */
    public static void recordDate(Date date) {
        recorded = date;
    }
}
