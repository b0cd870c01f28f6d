package com.obdera.framework.utils;

import com.obdera.framework.util.ConfigManager;

import java.util.Properties;

/** The site's settings of {@link ConfigManager} under the name some callers use. */
public class BaseConfig {

    private static BaseConfig instance;

    public static synchronized BaseConfig getInstance() {
        if (instance == null) {
            instance = new BaseConfig();
        }
        return instance;
    }

    public Properties getConfig() {
        return ConfigManager.getInstance().getProperties();
    }
}
