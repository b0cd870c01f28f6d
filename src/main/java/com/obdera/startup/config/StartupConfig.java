package com.obdera.startup.config;

import android.content.Context;

import com.obdera.framework.util.AppInfoUtil;

/**
 * 启动配置: what the start-up request tells the server (platform, app key, version, device) and
 * the colours the shared screens use.
 */
public class StartupConfig {
	/** 主题色 */
	public static int themeColor = 0xFF1E88E5;
	/** 标题文字色 */
	public static int titleColor = 0xFFFFFFFF;
	/** 倒计时文字色 */
	public static final int COUNTDOWN_TEXT_COLOR = 0xFF999999;
	/** The app's id at the start-up service (the platform number). */
	public static int appId = 1;

	protected final Context context;
	protected final String platform;

	public StartupConfig(Context context, String platform) {
		this.context = context;
		this.platform = platform;
	}

	/** The theme colour the content views draw answers in. */
	public static int getConfigValue() {
		return themeColor;
	}

	public Context getContext() {
		return context;
	}

	public String getPlatform() {
		return platform;
	}

	public String getAppKey() {
		return AppInfoUtil.getAppKey(context);
	}

	public String getVersion() {
		return AppInfoUtil.getVersionName(context);
	}

	public String getDeviceId() {
		return AppInfoUtil.getDeviceId(context);
	}
}
