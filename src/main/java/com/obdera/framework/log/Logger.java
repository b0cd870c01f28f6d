package com.obdera.framework.log;

import android.util.Log;

/**
 * The app's log: each level writes to android.util.Log under the caller's tag. The short names
 * (d, i, e, log, logError) are the same levels under the names the callers use.
 */
public class Logger {

    private static boolean enabled = true;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void verbose(String tag, String msg) {
        if (enabled) Log.v(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        if (enabled) Log.w(tag, String.valueOf(msg));
    }

    /** A message with one number, written after it (the messages end with a "%" marker). */
    public static void warn(String tag, String msg, long value) {
        warn(tag, msg + value);
    }

    public static void logFormat(String tag, String msg, long value) {
        log(tag, msg + value);
    }

    public static void error(String tag, String msg) {
        if (enabled) Log.e(tag, String.valueOf(msg));
    }

}
