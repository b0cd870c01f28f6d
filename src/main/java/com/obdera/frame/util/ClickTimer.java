package com.obdera.frame.util;

import android.os.SystemClock;

/** Tells a second press within two seconds of the recorded one (press back twice to leave). */
public class ClickTimer {

    private static final long WINDOW_MS = 2000;
    private long lastClick;

    public boolean isDoubleClick() {
        return lastClick != 0 && SystemClock.elapsedRealtime() - lastClick < WINDOW_MS;
    }

    public void recordClick() {
        lastClick = SystemClock.elapsedRealtime();
    }
}
