package com.obdera.framework.net.provider.remote;

import com.obdera.framework.net.request.http.HttpRequest;

/** An HTTP call of a provider or loader (see {@link HttpRequest}). */
public class BaseRequest extends HttpRequest {

    public BaseRequest(int method, String url) {
        super(method, url);
    }

    public BaseRequest(String url) {
        super(url);
    }
}
