package com.obdera.startup.config.url;

import com.obdera.framework.util.ConfigManager;

/**
 * The start-up module's service addresses: the settings' mobileapi host and the key's path.
 */
public class UrlConfig {
	private static final UrlConfig instance = new UrlConfig();

	public static UrlConfig getInstance() {
		return instance;
	}

	public String getUrl(String key) {
		java.util.Properties properties = ConfigManager.getInstance().getProperties();
		return properties.getProperty("mobileapi", "") + properties.getProperty(key, "/" + key);
	}
}
