package com.obdera.framework.util;

import java.util.Properties;

/** The site's settings of {@link ConfigManager} under the name some callers use. */
public class PropertiesUtil {

    private static PropertiesUtil instance;

    public static synchronized PropertiesUtil getInstance() {
        if (instance == null) {
            instance = new PropertiesUtil();
        }
        return instance;
    }

    public Properties getProperties() {
        return ConfigManager.getInstance().getProperties();
    }
}
