package com.obdera.framework.net.request.http;

import com.obdera.framework.data.loader.remote.RemoteRequest;

/** A network call of a request (see {@link HttpRequest}). */
public class NetRequest extends RemoteRequest {

    public NetRequest(int method, String url) {
        super(method, url);
    }

    public NetRequest(String url) {
        super(url);
    }
}
