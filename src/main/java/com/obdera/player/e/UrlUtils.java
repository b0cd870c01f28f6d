/*
 * Holds a process-wide server host in a static field and rewrites media URLs as strings. toSecUrl
 * swaps the first "/ssec." for "/sec." and toMobileUrl maps a media URL to the mobile host, then
 * appends a sid query parameter. Any code that calls setServerHost changes the value that later
 * getServerHost calls return.
 */
package com.obdera.player.e;

import android.text.TextUtils;

import com.obdera.framework.util.StringUtil;

/**   
 * url连接类
 */
public class UrlUtils {

	private static String serverHost = "ssec.video-host.example";
	
	/**
	 * 得到服务器地址
	 */
	public static String getServerHost() {
		return serverHost;
	}
	
	/**
	 * 设置服务器地址
	 */
	public static void setServerHost(String serverHost) {
		UrlUtils.serverHost = serverHost;
	}

	public static String joinUrl(String base, String path) {

		return StringUtil.join(base, path);

	}

	/**
	 * 将ssec域名替换为sec域名
	 */
	public static String toSecUrl(String url) {

		// Null or empty input is returned as given, so callers get back exactly what they passed.
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		// replaceFirst uses a regex, so the "." is escaped. Only the first "/ssec." is
		// replaced, and a "/ssec" not followed by a dot is left as is.
		return (url.contains("/ssec")) ? url.replaceFirst("/ssec\\.", "/sec.")
				: url;
	}

	/**
	 * Known prefixes are swapped for the mobile host; any other value is treated as a path on it,
	 * with a slash added when missing. With realUrl "/a.mp4" and secSId "s1" the result is the
	 * mobile host followed by "/a.mp4?sid=s1".
	 */
	public static String toMobileUrl(String realUrl, String secSId) {
		String mobileUrl = "";

		// When StringUtil.isNotNull rejects realUrl, the initial mobileUrl is returned and secSId
		// is ignored.
		if (StringUtil.isNotNull(realUrl)) {
			if (realUrl.startsWith("rtsp://real")) {
				mobileUrl = realUrl.replaceFirst("rtsp://real",
						"http://mobile");
			} else if (realUrl.startsWith("http://res")) {
				mobileUrl = realUrl.replaceFirst("http://res",
						"http://mobile");
			} else if (realUrl.startsWith("http://v")) {
				mobileUrl = realUrl
                        .replaceFirst("http://v.edu-media.example:8080",
						"http://mobile.edu-media.example");
			} else {
				if (realUrl.startsWith("/")) {
					mobileUrl = "http://mobile.edu-media.example" + realUrl;
				} else {
					mobileUrl = "http://mobile.edu-media.example/" + realUrl;
				}
			}
			if (StringUtil.isNotNull(secSId)) {
				// The sid is added with "&" when a query string already exists, so "x?a=1" becomes
				// "x?a=1&sid=s1".
				if (mobileUrl.contains("?")) {
					mobileUrl = mobileUrl + "&sid=" + secSId;
				} else {
					mobileUrl = mobileUrl + "?sid=" + secSId;
				}
			}
		}
		return mobileUrl;
	}
}
