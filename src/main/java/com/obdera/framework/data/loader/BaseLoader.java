/*
 * Passes every constructor to the BaseRequest constructor of the same shape, as BaseDataLoader
 * does, and adds one that takes a LoaderCallback from net.loader.
 */
package com.obdera.framework.data.loader;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.RequestParams;

/** A loader: reads for a request and tells it (runs as {@link com.obdera.framework.net.request.RequestEngine} says). */
public class BaseLoader<S> extends BaseRequest<S> {

    public BaseLoader(RequestParams params, DataCallback<S> callback) {
        super(params, callback);
    }

    public BaseLoader(RequestParams params, DataCallback<S> callback, int mode) {
        super(params, callback, mode);
    }

    public BaseLoader(RequestParams params, ReadCallback<S> callback) {
        super(params, callback);
    }

    public BaseLoader(RequestParams params, ReadCallback<S> callback, int mode) {
        super(params, callback, mode);
    }

    public BaseLoader() {
    }

    /**
     * No BaseRequest constructor takes a LoaderCallback, so the callback goes on only when it is
     * also a ReadCallback; any other callback is passed on as null, and so is a null one, since
     * instanceof is false for null.
     */
    public BaseLoader(RequestParams params, com.obdera.framework.net.loader.LoaderCallback<S> callback) {
        super(params, callback instanceof ReadCallback ? (ReadCallback<S>) callback : null);
    }

    public BaseLoader(RequestParams params) {
        super(params);
    }
}
