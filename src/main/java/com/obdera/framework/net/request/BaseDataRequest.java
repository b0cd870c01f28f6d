/*
 * Adds nothing to BaseRequest: each constructor passes its arguments through unchanged, so a
 * subclass gets exactly the behaviour of BaseRequest and its RequestExecutor base.
 */
package com.obdera.framework.net.request;

import com.obdera.framework.net.callback.DataCallback;

/** A request that reads from the server or the local store (runs as {@link com.obdera.framework.net.request.RequestEngine} says). */
public class BaseDataRequest<S> extends BaseRequest<S> {

    public BaseDataRequest(RequestParams params, DataCallback<S> callback) {
        super(params, callback);
    }

    public BaseDataRequest(RequestParams params, DataCallback<S> callback, int mode) {
        super(params, callback, mode);
    }

    public BaseDataRequest(RequestParams params, ReadCallback<S> callback) {
        super(params, callback);
    }

    public BaseDataRequest(RequestParams params, ReadCallback<S> callback, int mode) {
        super(params, callback, mode);
    }

    /**
     * Unlike the others, this constructor passes nothing, leaving every field at the base class's
     * defaults.
     */
    public BaseDataRequest() {
    }

    public BaseDataRequest(RequestParams params) {
        super(params);
    }
}
