package com.obdera.framework.net.url;

import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.ConfigManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The base of every module's URL factory (UrlFactory, BaseUrlBuilder, BaseUrlFactory,
 * BaseRequestBuilder, BaseApi, ...): the site's settings ({@link #properties}, from
 * {@link ConfigManager}) to read hosts and interface paths from, and the methods a factory
 * overrides to give a request type's url and parameters. A method a factory does not override
 * falls back as written below: urls to {@link #getUrl}, parameters to the request type's own.
 */
public class UrlFactory {

    protected Properties properties;
    protected Properties baseProperties;
    protected Properties config;
    protected Properties props;

    public UrlFactory() {
        properties = ConfigManager.getInstance().getProperties();
        baseProperties = properties;
        config = properties;
        props = properties;
    }

    public String getUrl(RequestParams type) {
        return getGetUrl(type);
    }

    public String getRequestUrl(RequestParams type) {
        return getUrl(type);
    }

    public String getGetUrl(RequestParams type) {
        return null;
    }

    public String getPostUrl(RequestParams type) {
        return getUrl(type);
    }

    public String buildUrl(RequestParams type) {
        return getUrl(type);
    }

    public String buildPostUrl(RequestParams type) {
        return buildUrl(type);
    }

    public String getCourseUrl(RequestParams type) {
        return getUrl(type);
    }

    public String getNoteUrl(RequestParams type) {
        return getUrl(type);
    }

    public String getPayUrl(RequestParams type) {
        return buildUrl(type);
    }

    /** The request type's own parameters. */
    public Map<String, String> buildParams(RequestParams type) {
        Map<String, String> params = new HashMap<String, String>();
        if (type != null && type.getParams() != null) {
            params.putAll(type.getParams());
        }
        return params;
    }

    public Map<String, String> getParams(RequestParams type) {
        return buildParams(type);
    }

    public Map<String, String> getRequestParams(RequestParams type) {
        return buildParams(type);
    }
}
