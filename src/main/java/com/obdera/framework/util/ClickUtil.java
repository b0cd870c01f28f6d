package com.obdera.framework.util;

import android.os.SystemClock;

/** Drops a second tap that comes within the interval of the one before (500 ms unless given). */
public class ClickUtil {

    private static final int DEFAULT_INTERVAL = 500;
    private static long lastClick;

    public static synchronized boolean isFastClick(int intervalMs) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClick != 0 && now - lastClick < intervalMs;
        lastClick = now;
        return fast;
    }

    public static boolean isFastClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }

}
