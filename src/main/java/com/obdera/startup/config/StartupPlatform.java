package com.obdera.startup.config;

/**
 * The platforms the start-up service knows (sent as platformSource).
 */
public class StartupPlatform {
	public static final String ANDROID_MOBILE = "1";
}
