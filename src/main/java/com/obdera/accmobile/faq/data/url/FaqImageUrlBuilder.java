package com.obdera.accmobile.faq.data.url;

import com.obdera.framework.util.PropertiesUtil;

import java.util.Properties;

/**
 * Builds an address of the course Q&A's picture service: the "faqapi" host, the path of a setting
 * and the parameters appended.
 */
public class FaqImageUrlBuilder {

    private final StringBuilder url = new StringBuilder();

    public String getUrl(String key) {
        Properties properties = PropertiesUtil.getInstance().getProperties();
        url.setLength(0);
        url.append(properties.getProperty("faqapi")).append(properties.getProperty(key));
        return url.toString();
    }

    public FaqImageUrlBuilder append(String key, String value) {
        url.append(url.indexOf("?") < 0 ? '?' : '&').append(key).append('=').append(value);
        return this;
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
