package com.obdera.framework.net.request.http;

/** A POST to the url; the form is what getPostParams (or getParams) gives. */
public class PostRequest extends NetRequest {

    public PostRequest(String url) {
        super(POST, url);
    }
}
