package com.obdera.startup.model;

import com.obdera.startup.config.StartupPlatform;

/**
 * The platforms the start-up service knows (see StartupPlatform).
 */
public class PlatformType {
	public static final String ANDROID_MOBILE = StartupPlatform.ANDROID_MOBILE;
}
