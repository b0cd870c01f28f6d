package com.obdera.framework.net.provider.remote;

import com.obdera.framework.net.request.http.NetRequest;

/** A GET of a ready url. */
public class UrlRequest extends NetRequest {

    public UrlRequest(String url) {
        super(GET, url);
    }
}
