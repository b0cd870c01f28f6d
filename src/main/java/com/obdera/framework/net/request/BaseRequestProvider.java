package com.obdera.framework.net.request;

import com.obdera.framework.net.url.UrlFactory;

/** A URL factory of a module (see {@link UrlFactory}) whose GET url is named getRequestUrl. */
public class BaseRequestProvider extends UrlFactory {

    /** The GET url of a request type; by default {@link #getUrl}. */
    public String getRequestUrl(RequestParams type) {
        return super.getUrl(type);
    }
}
