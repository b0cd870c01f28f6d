package com.obdera.framework.log;

/** Log calls under the short names some callers use; each goes to {@link Logger}. */
public class LogUtil {

    public static void i(String tag, String msg) {
        Logger.info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Logger.warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.error(tag, msg);
    }

    public static void error(String tag, String msg) {
        Logger.error(tag, msg);
    }
}
