package com.obdera.framework.http.request.builder;

import com.obdera.framework.net.request.http.NetRequest;

/** A POST to the url; the form is what getParams (or getPostParams) gives (see {@link com.obdera.framework.net.request.http.HttpRequest}). */
public class PostRequestBuilder extends NetRequest {

    public PostRequestBuilder(int method, String url) {
        super(method, url);
    }

    public PostRequestBuilder(String url) {
        super(POST, url);
    }
}
