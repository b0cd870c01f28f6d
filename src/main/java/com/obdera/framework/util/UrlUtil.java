package com.obdera.framework.util;

import java.util.Map;

/** URL building (the rules of {@link StringUtil#buildUrl}) and a check that a text is a web url. */
public class UrlUtil {

    public static String buildUrl(String url, Map<String, String> params) {
        return StringUtil.buildUrl(url, params);
    }

    public static String appendParams(String url, Map<String, String> params) {
        return StringUtil.buildUrl(url, params);
    }

    public static boolean isValidUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
