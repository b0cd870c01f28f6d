package com.obdera.startup.config.request;

import android.content.Context;

import com.obdera.startup.task.launch.StartupHelper;

/**
 * The start-up request (see StartupHelper) under the name the other splash uses.
 */
public class ConfigRequest extends StartupHelper {

	public ConfigRequest(String params, Context context) {
		super(params, context);
	}

	public void send() {
		start();
	}
}
