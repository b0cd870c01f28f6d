package com.obdera.framework.data.loader.request;

import com.obdera.framework.net.request.http.NetRequest;

/** A POST to the url; the form is what getParams (or getPostParams) gives (see {@link com.obdera.framework.net.request.http.HttpRequest}). */
public class ParamsRequest extends NetRequest {

    public ParamsRequest(int method, String url) {
        super(method, url);
    }

    public ParamsRequest(String url) {
        super(POST, url);
    }
}
