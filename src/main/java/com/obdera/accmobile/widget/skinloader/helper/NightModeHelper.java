package com.obdera.accmobile.widget.skinloader.helper;

import com.obdera.accmobile.widget.skinloader.manager.SkinManager;

/**
 * Whether the night skin is on (see SkinManager).
 */
public class NightModeHelper {
	private static final NightModeHelper instance = new NightModeHelper();

	public static NightModeHelper getInstance() {
		return instance;
	}

	public boolean isNightMode() {
		return SkinManager.getInstance().isNight();
	}
}
