package com.obdera.framework.net.request.remote;

import com.obdera.framework.net.request.http.NetRequest;

/** The server call of a request (see {@link com.obdera.framework.net.request.http.HttpRequest}). */
public class RemoteSource extends NetRequest {

    public RemoteSource(int method, String url) {
        super(method, url);
    }

    public RemoteSource(String url) {
        super(url);
    }
}
