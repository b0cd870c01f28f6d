package com.obdera.framework.net.core.base;

/** The call a request makes (see {@link com.obdera.framework.net.request.http.HttpRequest}). */
public class DefaultRequestConfig<S> extends RequestConfig<S> {

    public DefaultRequestConfig(String url) {
        super(url);
    }
}
