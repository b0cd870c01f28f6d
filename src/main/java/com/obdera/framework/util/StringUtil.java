package com.obdera.framework.util;

import android.net.Uri;
import android.text.TextUtils;

import com.obdera.framework.crypto.DigestUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * String checks and the URL building every request uses: buildUrl writes
 * url?k1=v1&k2=v2 (values URL-encoded in UTF-8, "&" after a url that already has a query).
 */
public class StringUtil {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** Empty, or the text "null" a server writes for a missing value. */
    public static boolean isNull(String s) {
        return isEmpty(s) || "null".equalsIgnoreCase(s.trim());
    }

    public static boolean isNotNull(String s) {
        return !isNull(s);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s.trim()).matches();
    }

    /** An id as stored and used in file names: trimmed, never null. */
    public static String normalize(String id) {
        return id == null ? "" : id.trim();
    }

    /** A name that is safe as a file name: characters other than letters, digits, '.', '-', '_' become '_'. */
    public static String toPathName(String name) {
        return normalize(name).replaceAll("[^\\w.\\-]", "_");
    }

    /** The MD5 hex digest of a name, used as a file name. */
    public static String hashName(String name) {
        return DigestUtil.digest(normalize(name));
    }

    public static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** A url whose spaces and non-ASCII characters are percent-encoded; the rest stays. */
    public static String encodeUrl(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == ' ') {
                sb.append("%20");
            } else if (c > 127) {
                sb.append(encode(String.valueOf(c)));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** The url with its host (and port) replaced by the given host or ip. */
    public static String replaceHost(String url, String host) {
        if (isEmpty(url) || isEmpty(host)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String authority = uri.getEncodedAuthority();
        if (authority == null) {
            return url;
        }
        int at = url.indexOf(authority);
        return url.substring(0, at) + host + url.substring(at + authority.length());
    }

    public static String buildUrl(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url == null ? "" : url);
        boolean first = sb.indexOf("?") < 0;
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(first ? '?' : '&');
            first = false;
            sb.append(e.getKey()).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    /** The url with a ready query string appended. */
    public static String buildUrl(String url, String query) {
        if (isEmpty(query)) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + query;
    }

    /** Two url parts joined with exactly one '/'. */
    public static String join(String base, String path) {
        if (isEmpty(base)) {
            return nullToEmpty(path);
        }
        if (isEmpty(path)) {
            return base;
        }
        boolean baseEndsWithSlash = base.endsWith("/");
        boolean pathStartsWithSlash = path.startsWith("/");
        if (baseEndsWithSlash && pathStartsWithSlash) {
            return base + path.substring(1);
        }
        return baseEndsWithSlash || pathStartsWithSlash ? base + path : base + "/" + path;
    }

    /** The items joined with ",". */
    public static String join(List<String> items) {
        return items == null ? "" : TextUtils.join(",", items);
    }

    /** The key file that goes with an encrypted video file. */
    public static String getKeyFilePath(String videoFile) {
        return videoFile + ".key";
    }

    /** The path the local playing proxy serves a file under. */
    public static String getProxyPath(String title) {
        if (title == null) {
            return "";
        }
        String path = Uri.parse(title).getPath();
        return path == null ? title : path;
    }

    /** A local file or remote path as served by the local playing proxy. */
    public static String toProxyUrl(String path) {
        if (path == null) {
            return null;
        }
        String p = getProxyPath(path);
        return "http://127.0.0.1:" + PROXY_PORT + (p.startsWith(File.separator) ? p : "/" + p);
    }

    /** The loopback port of the local playing proxy. */
    public static final int PROXY_PORT = 12345;

    /** Only digits, at least one. */
    public static boolean isNumeric(String s) {
        if (isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
