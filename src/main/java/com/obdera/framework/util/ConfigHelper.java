package com.obdera.framework.util;

import java.util.Properties;

/** The site's settings of {@link ConfigManager} under the name some callers use. */
public class ConfigHelper {

    private static ConfigHelper instance;

    public static synchronized ConfigHelper getInstance() {
        if (instance == null) {
            instance = new ConfigHelper();
        }
        return instance;
    }

    public Properties getProperties() {
        return ConfigManager.getInstance().getProperties();
    }
}
