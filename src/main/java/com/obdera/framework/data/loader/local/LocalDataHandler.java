/*
 * Passes each constructor's arguments unchanged to the matching BaseRequest constructor, so a
 * local handler is built with the same params, callback and mode arguments as a loader; only the
 * type differs.
 */
package com.obdera.framework.data.loader.local;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.RequestParams;

/** A local reader of a request (runs as {@link com.obdera.framework.net.request.RequestEngine} says). */
public class LocalDataHandler<S> extends BaseRequest<S> {

    public LocalDataHandler(RequestParams params, DataCallback<S> callback) {
        super(params, callback);
    }

    public LocalDataHandler(RequestParams params, DataCallback<S> callback, int mode) {
        super(params, callback, mode);
    }

    public LocalDataHandler(RequestParams params, ReadCallback<S> callback) {
        super(params, callback);
    }

    public LocalDataHandler(RequestParams params, ReadCallback<S> callback, int mode) {
        super(params, callback, mode);
    }

    /**
     * Nothing is handed on here; params and callback hold whatever BaseRequest's no-argument
     * constructor leaves in them.
     */
    public LocalDataHandler() {
    }

    public LocalDataHandler(RequestParams params) {
        super(params);
    }
}
