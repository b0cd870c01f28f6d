package com.obdera.framework.data.provider.net;

import com.obdera.framework.net.request.http.NetRequest;

/** The server call of a request (see {@link com.obdera.framework.net.request.http.HttpRequest}). */
public class BaseNetSource extends NetRequest {

    public BaseNetSource(int method, String url) {
        super(method, url);
    }

    public BaseNetSource(String url) {
        super(url);
    }
}
