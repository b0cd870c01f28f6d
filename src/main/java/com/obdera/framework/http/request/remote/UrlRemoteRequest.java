package com.obdera.framework.http.request.remote;

import com.obdera.framework.data.loader.remote.RemoteRequest;

/** A GET of a ready url (see {@link com.obdera.framework.net.request.http.HttpRequest}). */
public class UrlRemoteRequest extends RemoteRequest {

    public UrlRemoteRequest(int method, String url) {
        super(method, url);
    }

    public UrlRemoteRequest(String url) {
        super(GET, url);
    }
}
