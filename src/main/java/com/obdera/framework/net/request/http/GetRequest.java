package com.obdera.framework.net.request.http;

/** A GET of the url, its parameters sent as the query. */
public class GetRequest extends NetRequest {

    public GetRequest(String url) {
        super(GET, url);
    }
}
