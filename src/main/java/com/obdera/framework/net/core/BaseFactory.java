/*
 * A request type with nothing of its own: each constructor hands its arguments unchanged to the
 * BaseRequest constructor with the same parameters.
 */
package com.obdera.framework.net.core;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.RequestParams;

/** A request factory (runs as {@link com.obdera.framework.net.request.RequestEngine} says). */
public class BaseFactory<S> extends BaseRequest<S> {

    public BaseFactory(RequestParams params, DataCallback<S> callback) {
        super(params, callback);
    }

    /**
     * The mode goes through untouched; nothing in this class reads it.
     */
    public BaseFactory(RequestParams params, DataCallback<S> callback, int mode) {
        super(params, callback, mode);
    }

    public BaseFactory(RequestParams params, ReadCallback<S> callback) {
        super(params, callback);
    }

    public BaseFactory(RequestParams params, ReadCallback<S> callback, int mode) {
        super(params, callback, mode);
    }

    /**
     * Only the implicit no-argument super() runs.
     */
    public BaseFactory() {
    }

    /**
     * No callback is passed; only params go up.
     */
    public BaseFactory(RequestParams params) {
        super(params);
    }
}
