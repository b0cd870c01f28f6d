package com.obdera.accmobile.school.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Compares the change times of the teacher's papers ("yyyy-MM-dd HH:mm:ss"). */
public class DateTimeUtil {

    /** Whether first is earlier than second; a time that can't be read counts as the earliest. */
    public static boolean isBefore(String first, String second) {
        return millis(first) < millis(second);
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return Long.MIN_VALUE;
        }
    }
}
