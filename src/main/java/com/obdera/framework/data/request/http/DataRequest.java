package com.obdera.framework.data.request.http;

import com.obdera.framework.net.request.http.NetRequest;

/** The call a request makes (see {@link com.obdera.framework.net.request.http.HttpRequest}). */
public class DataRequest extends NetRequest {

    public DataRequest(int method, String url) {
        super(method, url);
    }

    public DataRequest(String url) {
        super(GET, url);
    }
}
