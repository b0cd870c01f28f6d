/*
 * An executor that is a DataLoader and nothing more: each constructor passes its arguments
 * unchanged to the DataLoader constructor of the same shape, so all of its behaviour comes from
 * DataLoader.
 */
package com.obdera.framework.net.executor;

import com.obdera.framework.net.loader.DataLoader;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.RequestParams;

/** An executor: runs a request and tells it (runs as {@link com.obdera.framework.net.request.RequestEngine} says). */
public class RequestExecutor<S> extends DataLoader<S> {

    public RequestExecutor(RequestParams params, DataCallback<S> callback) {
        super(params, callback);
    }

    public RequestExecutor(RequestParams params, DataCallback<S> callback, int mode) {
        super(params, callback, mode);
    }

    /**
     * The ReadCallback and DataCallback overloads are picked by the argument's static type.
     */
    public RequestExecutor(RequestParams params, ReadCallback<S> callback) {
        super(params, callback);
    }

    public RequestExecutor(RequestParams params, ReadCallback<S> callback, int mode) {
        super(params, callback, mode);
    }

    public RequestExecutor() {
    }

    /**
     * Params only; no callback is passed.
     */
    public RequestExecutor(RequestParams params) {
        super(params);
    }
}
