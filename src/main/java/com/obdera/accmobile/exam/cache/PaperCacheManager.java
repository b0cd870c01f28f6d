package com.obdera.accmobile.exam.cache;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The paper screens open (closed together when a paper is left) and the texts of answering times.
 */
public class PaperCacheManager {

    /** The paper list screens now open. */
    public static final List<Activity> activities = new ArrayList<>();

    /** A time in seconds as "HH:mm:ss", for example 3725 as "01:02:05"; a negative time as "00:00:00". */
    public static String formatTime(int seconds) {
        int s = Math.max(0, seconds);
        return String.format(java.util.Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /** A time in seconds given as text, formatted as formatTime; null when it is not a number. */
    public static String formatDuration(String seconds) {
        try {
            return formatTime(Integer.parseInt(seconds.trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }
}
