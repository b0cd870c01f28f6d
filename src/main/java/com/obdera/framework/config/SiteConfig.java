package com.obdera.framework.config;

/** The site id of {@link AppConfig}. */
public class SiteConfig {

    public static String getSiteId() {
        return AppConfig.getSiteId();
    }
}
