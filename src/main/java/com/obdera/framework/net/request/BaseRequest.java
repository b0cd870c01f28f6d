package com.obdera.framework.net.request;

import com.obdera.framework.net.executor.RequestExecutor;
import com.obdera.framework.net.callback.DataCallback;

/** A request of the app: its type and whom to tell the result (runs as {@link com.obdera.framework.net.request.RequestEngine} says). */
public class BaseRequest<S> extends RequestExecutor<S> {

    public BaseRequest(RequestParams params, DataCallback<S> callback) {
        super(params, callback);
    }

    public BaseRequest(RequestParams params, DataCallback<S> callback, int mode) {
        super(params, callback, mode);
    }

    public BaseRequest(RequestParams params, ReadCallback<S> callback) {
        super(params, callback);
    }

    public BaseRequest(RequestParams params, ReadCallback<S> callback, int mode) {
        super(params, callback, mode);
    }

    public BaseRequest() {
    }

    public BaseRequest(RequestParams params) {
        super(params);
    }
}
