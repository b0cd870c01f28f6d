package com.obdera.accmobile.app.logging;

import com.obdera.framework.log.Logger;

/**
 * Writes the app's notable actions to the log: what was done and on what.
 */
public class AppLogger {
    private static final AppLogger instance = new AppLogger();

    public static AppLogger getInstance() {
        return instance;
    }

    public void record(String action, String detail) {
        Logger.info("AppLogger", action + ": " + detail);
    }
}
