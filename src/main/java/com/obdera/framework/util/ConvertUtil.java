package com.obdera.framework.util;

/** A length the server writes as "HH:mm:ss", "mm:ss" or seconds, in seconds (see {@link TimeUtil#parseTime}). */
public class ConvertUtil {

    public static int parse(String length) {
        return TimeUtil.parseTime(length);
    }
}
