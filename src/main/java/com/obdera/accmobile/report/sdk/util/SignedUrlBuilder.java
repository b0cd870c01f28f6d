/*
 * Appends URL-encoded query parameters to an address and formats dates as yyyy-MM-dd HH:mm:ss.
 */
package com.obdera.accmobile.report.sdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/** Request addresses with their (signed) parameters, and the time format they use. */
public class SignedUrlBuilder {

    /** url?k1=v1&k2=v2, values URL-encoded; an empty map gives the url. */
    public static String build(String url, Map<String, String> params) {
        StringBuilder builder = new StringBuilder(url);
        // An address that already has a query continues it: build("/r?a=1", {b: "x y"}) gives
        // /r?a=1&b=x+y. Keys go in unencoded, in the map's iteration order.
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(separator).append(entry.getKey()).append('=').append(encode(entry.getValue()));
            separator = '&';
        }
        return builder.toString();
    }

    private static String encode(String value) {
        try {
            // A null value is sent as an empty one, as in b=.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }
}
