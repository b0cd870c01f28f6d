package com.telnofen.questionlibray.common.session;

import com.obdera.framework.util.PropertiesUtil;

/**
 * Hosts and fixed parameters of the Q&A library's API. The host is the "faqapi" setting of the
 * app's settings file.
 */
public class ApiConstants {

    /** The app's kind, sent as typeFlag with every request. */
    public static final String TYPE_FLAG = "1";
    public static final String typeFlag = TYPE_FLAG;

    /** Host of the Q&A API. */
    public static final String BASE_URL = host();
    public static final String baseUrl = BASE_URL;
    /** Host of the Q&A web pages (shared answers). */
    public static final String webUrl = BASE_URL;

    private static String host() {
        String host = PropertiesUtil.getInstance().getProperties().getProperty("faqapi");
        return host == null ? "" : host;
    }
}
