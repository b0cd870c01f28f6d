package com.obdera.startup.model;

import android.content.Context;

import com.obdera.startup.config.StartupConfig;

/**
 * The start-up request's settings (see StartupConfig) under the name the other splash uses.
 */
public class StartupParams extends StartupConfig {

	public StartupParams(Context context, String platform) {
		super(context, platform);
	}
}
