package com.obdera.framework.http.request.builder;

import com.obdera.framework.net.request.http.NetRequest;

/** A GET of the url (see {@link com.obdera.framework.net.request.http.HttpRequest}). */
public class GetRequestBuilder extends NetRequest {

    public GetRequestBuilder(int method, String url) {
        super(method, url);
    }

    public GetRequestBuilder(String url) {
        super(GET, url);
    }
}
