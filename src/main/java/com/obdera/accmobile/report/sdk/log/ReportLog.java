package com.obdera.accmobile.report.sdk.log;

import com.obdera.framework.log.Logger;

/** The report module's debug log. */
public class ReportLog {

    public static void log(String tag, String message) {
        Logger.log(tag, message);
    }
}
