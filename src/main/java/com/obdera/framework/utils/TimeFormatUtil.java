/*
 * Delegates to TimeUtil.formatTime, so negative seconds come out as 00:00:00.
 */
package com.obdera.framework.utils;

import com.obdera.framework.util.TimeUtil;

/** Seconds written as "HH:mm:ss". */
public class TimeFormatUtil {

    /**
     * 3725 seconds gives 01:02:05.
     */
    public static String formatSeconds(int seconds) {
        return TimeUtil.formatTime(seconds);
    }
}
