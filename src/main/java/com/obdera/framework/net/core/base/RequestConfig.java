package com.obdera.framework.net.core.base;

import com.obdera.framework.net.request.http.NetRequest;

/** The call a request makes (see {@link com.obdera.framework.net.request.http.HttpRequest}). */
public class RequestConfig<S> extends NetRequest {

    public RequestConfig(int method, String url) {
        super(method, url);
    }

    public RequestConfig(String url) {
        super(url);
    }

    /** The config of a request whose loader builds the call itself: only the read mode (0 the server). */
    public RequestConfig(int mode) {
        super("");
    }
}
