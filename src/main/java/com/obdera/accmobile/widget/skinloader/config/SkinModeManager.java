package com.obdera.accmobile.widget.skinloader.config;

import com.obdera.accmobile.widget.skinloader.manager.SkinManager;

/**
 * Whether the day skin is on (see SkinManager).
 */
public class SkinModeManager {
	private static final SkinModeManager instance = new SkinModeManager();

	public static SkinModeManager getInstance() {
		return instance;
	}

	public boolean isDayMode() {
		return !SkinManager.getInstance().isNight();
	}
}
