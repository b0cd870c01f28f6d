package com.obdera.accmobile.report.config;

import com.obdera.framework.util.ConfigManager;

/** The report server's address (the settings' "reportapi"). */
public class ReportUrls {

    public static String baseUrl = ConfigManager.getInstance().getProperties().getProperty("reportapi", "");
}
