/*
 * Passes each constructor's arguments straight to RequestEngine, which stores the request type in
 * all four type fields and copies the mode into mode, flag, reqMode and requestMode. The running
 * itself happens in RequestEngine.execute.
 */
package com.obdera.framework.net.loader;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.RequestEngine;
import com.obdera.framework.net.request.RequestParams;

/** A loader: reads for a request and tells it (runs as {@link com.obdera.framework.net.request.RequestEngine} says). */
public class RequestLoader<S> extends RequestEngine<S> {

    /**
     * Without a mode the engine uses 0, and when no ReadCallback is handed in, the loader is its
     * own callback, so nothing is forwarded past the data callback.
     */
    public RequestLoader(RequestParams params, DataCallback<S> callback) {
        super(params, callback);
    }

    public RequestLoader(RequestParams params, DataCallback<S> callback, int mode) {
        super(params, callback, mode);
    }

    public RequestLoader(RequestParams params, ReadCallback<S> callback) {
        super(params, callback);
    }

    public RequestLoader(RequestParams params, ReadCallback<S> callback, int mode) {
        super(params, callback, mode);
    }

    public RequestLoader() {
    }

    public RequestLoader(RequestParams params) {
        super(params);
    }
}
