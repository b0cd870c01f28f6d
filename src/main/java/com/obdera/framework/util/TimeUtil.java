package com.obdera.framework.util;

import java.util.Date;

/**
 * Play times: seconds written as "HH:mm:ss" (formatTime, formatDuration) and read back from
 * "HH:mm:ss", "mm:ss" or plain seconds (parseTime, parseDuration); dates as in {@link DateUtil}.
 */
public class TimeUtil {

    public static String formatTime(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(java.util.Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static String formatTime(Integer seconds) {
        return formatTime(seconds == null ? 0 : seconds.intValue());
    }

    /** A moment given in milliseconds, written as a date and time. */
    public static String formatTime(long millis) {
        return formatDateTime(new Date(millis));
    }

    /** Seconds of "HH:mm:ss", "mm:ss" or a plain number; 0 for anything else. */
    public static int parseTime(String text) {
        if (text == null || text.trim().isEmpty()) {
            return 0;
        }
        int total = 0;
        try {
            for (String part : text.trim().split(":")) {
                total = total * 60 + (int) Double.parseDouble(part.trim());
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return total;
    }

    public static String format(Date date) {
        return DateUtil.format(date);
    }

    public static String formatDateTime(Date date) {
        return DateUtil.format(date);
    }
}
