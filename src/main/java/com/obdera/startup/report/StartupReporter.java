/*
 * Counts launches in the start-up store: report adds one to the stored count and replaces the text
 * of the last launch.
 */
package com.obdera.startup.report;

import com.obdera.startup.prefs.SharedPrefsUtil;

/**
 * Keeps the app's launches: the count and the last launch ("deviceId#time").
 */
public class StartupReporter {
	public static final String KEY_LAUNCH_COUNT = "launch_count";
	public static final String KEY_LAST_LAUNCH = "last_launch";
	private static final StartupReporter instance = new StartupReporter();

	public static StartupReporter getInstance() {
		return instance;
	}

	public void report(String launchInfo) {
		SharedPrefsUtil prefs = SharedPrefsUtil.getInstance();
		// The count defaults to 0, so the first report stores 1.
		prefs.putInt(KEY_LAUNCH_COUNT, prefs.getInt(KEY_LAUNCH_COUNT, 0) + 1);
		prefs.putString(KEY_LAST_LAUNCH, launchInfo);
	}
}
