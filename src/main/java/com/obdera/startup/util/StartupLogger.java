package com.obdera.startup.util;

import android.content.Context;

import com.obdera.startup.prefs.SharedPrefsUtil;

/**
 * Counts the start events of each kind ("1": a start that reached the main flow).
 */
public class StartupLogger {
	public static final String KEY_PREFIX = "start_record_";

	public static void record(Context context, String type) {
		SharedPrefsUtil prefs = SharedPrefsUtil.getInstance();
		prefs.putInt(KEY_PREFIX + type, prefs.getInt(KEY_PREFIX + type, 0) + 1);
	}
}
