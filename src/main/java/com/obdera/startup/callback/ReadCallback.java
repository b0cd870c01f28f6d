package com.obdera.startup.callback;

import android.content.Context;

import com.obdera.startup.util.StartupLogger;

/**
 * Counts start events (see StartupLogger) under the name the login screen uses.
 */
public class ReadCallback {

	public static void record(Context context, String type) {
		StartupLogger.record(context, type);
	}
}
