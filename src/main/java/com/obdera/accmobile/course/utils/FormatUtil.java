package com.obdera.accmobile.course.utils;

import java.util.Locale;

/** Formats a play position given in seconds. */
public class FormatUtil {

    /** "mm:ss", or "HH:mm:ss" when withHours is set. */
    public static String formatTime(long seconds, boolean withHours) {
        long s = Math.max(0, seconds);
        if (withHours) {
            return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
