package com.obdera.accmobile.report.sdk.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the live classes, which come as milliseconds or as "yyyy-MM-dd HH:mm[:ss]".
 */
public class DateFormatter {

    private static Date parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        String text = time.trim();
        if (text.matches("\\d{10,}")) {
            return new Date(Long.parseLong(text));
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    /** "yyyy-MM-dd-HH-mm" for splitDate; "" when the time cannot be read. */
    public static String formatDate(String time) {
        Date date = parse(time);
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd-HH-mm", Locale.CHINA).format(date);
    }

    /** Year, month (as Calendar counts it, January 0), day, hour and minute of a formatDate text. */
    public static String[] splitDate(String date) {
        String[] parts = TextUtils.isEmpty(date) ? new String[0] : date.split("-");
        if (parts.length > 1) {
            parts[1] = String.valueOf(Integer.parseInt(parts[1]) - 1);
        }
        return parts;
    }

    /** "MM-dd HH:mm" with the date, "HH:mm" without; "" when the time cannot be read. */
    public static String formatTime(String time, boolean withDate) {
        Date date = parse(time);
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(withDate ? "MM-dd HH:mm" : "HH:mm", Locale.CHINA).format(date);
    }
}
