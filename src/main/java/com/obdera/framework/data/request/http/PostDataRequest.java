package com.obdera.framework.data.request.http;

/** A POST to the url; the form is what getParams (or getPostParams) gives (see {@link com.obdera.framework.net.request.http.HttpRequest}). */
public class PostDataRequest extends DataRequest {

    public PostDataRequest(int method, String url) {
        super(method, url);
    }

    public PostDataRequest(String url) {
        super(POST, url);
    }
}
