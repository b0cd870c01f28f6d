package com.obdera.startup.util;

import com.obdera.startup.config.StartupConfig;

/**
 * Builds the start-up request's query (see StartupUtil) under the name the other splash uses.
 */
public class RequestBuilder {

	public static String build(StartupConfig config) {
		return StartupUtil.buildParams(config);
	}
}
