package com.obdera.accmobile.app.session;

import com.obdera.framework.util.ConfigManager;

/**
 * The app's settings (see AppPreferences2) with the switches of the site's settings file.
 */
public class AppConfig extends AppPreferences2 {
    private static AppConfig config;

    public static synchronized AppConfig getInstance() {
        if (config == null) {
            config = new AppConfig();
        }
        return config;
    }

    /** 金币商城: on when the settings file says GOLD_MALL_ENABLED=1. */
    public boolean isGoldMallEnabled() {
        return "1".equals(ConfigManager.getInstance().getProperties().getProperty("GOLD_MALL_ENABLED", "0"));
    }
}
