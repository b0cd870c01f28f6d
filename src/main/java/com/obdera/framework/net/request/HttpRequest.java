package com.obdera.framework.net.request;

import com.obdera.framework.net.callback.DataCallback;

/** A request of the app: its type and whom to tell the result (runs as {@link com.obdera.framework.net.request.RequestEngine} says). */
public class HttpRequest<S> extends BaseRequest<S> {

    public HttpRequest(RequestParams params, DataCallback<S> callback) {
        super(params, callback);
    }

    public HttpRequest(RequestParams params, DataCallback<S> callback, int mode) {
        super(params, callback, mode);
    }

    public HttpRequest(RequestParams params, ReadCallback<S> callback) {
        super(params, callback);
    }

    public HttpRequest() {
    }

    public HttpRequest(RequestParams params) {
        super(params);
    }
}
