/*
 * Only passes each constructor's arguments unchanged to RequestLoader and on to RequestEngine. If
 * a subclass overrides none of the factory methods, execute finds no HTTP call and reports a
 * failure, so a subclass supplies createRequest and a parser, or overrides load.
 */
package com.obdera.framework.net.loader;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.RequestParams;

/** A loader: reads for a request and tells it (runs as {@link com.obdera.framework.net.request.RequestEngine} says). */
public class DataLoader<S> extends RequestLoader<S> {

    public DataLoader(RequestParams params, DataCallback<S> callback) {
        super(params, callback);
    }

    public DataLoader(RequestParams params, DataCallback<S> callback, int mode) {
        super(params, callback, mode);
    }

    public DataLoader(RequestParams params, ReadCallback<S> callback) {
        super(params, callback);
    }

    public DataLoader(RequestParams params, ReadCallback<S> callback, int mode) {
        super(params, callback, mode);
    }

    /**
     * Leaves the request type and data callback null and the mode 0, and the loader becomes its
     * own callback.
     */
    public DataLoader() {
    }

    public DataLoader(RequestParams params) {
        super(params);
    }
}
