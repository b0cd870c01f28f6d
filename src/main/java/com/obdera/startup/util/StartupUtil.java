package com.obdera.startup.util;

import com.obdera.startup.config.StartupConfig;

/**
 * Builds the start-up request's query: platformSource, appkey, version and the device id.
 */
public class StartupUtil {

	public static String buildParams(StartupConfig config) {
		return "platformSource=" + enc(config.getPlatform()) + "&appkey=" + enc(config.getAppKey())
				+ "&version=" + enc(config.getVersion()) + "&mid=" + enc(config.getDeviceId());
	}

	private static String enc(String value) {
		try {
			return java.net.URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			return "";
		}
	}
}
