package com.obdera.startup.config;

/**
 * The app's main colour for shared views.
 */
public class ColorConfig {
	public static int mainColor = StartupConfig.themeColor;
}
