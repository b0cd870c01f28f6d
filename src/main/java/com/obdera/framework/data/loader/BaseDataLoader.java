/*
 * Adds nothing to BaseRequest: each constructor passes its arguments unchanged to the BaseRequest
 * constructor of the same shape, taking a DataCallback or a ReadCallback, with or without a mode.
 */
package com.obdera.framework.data.loader;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.RequestParams;

/** A loader: reads for a request and tells it (runs as {@link com.obdera.framework.net.request.RequestEngine} says). */
public class BaseDataLoader<S> extends BaseRequest<S> {

    public BaseDataLoader(RequestParams params, DataCallback<S> callback) {
        super(params, callback);
    }

    public BaseDataLoader(RequestParams params, DataCallback<S> callback, int mode) {
        super(params, callback, mode);
    }

    /**
     * The ReadCallback imported here is the one in net.request, not the class of the same name in
     * framework.callback that only has a static reset.
     */
    public BaseDataLoader(RequestParams params, ReadCallback<S> callback) {
        super(params, callback);
    }

    public BaseDataLoader(RequestParams params, ReadCallback<S> callback, int mode) {
        super(params, callback, mode);
    }

    public BaseDataLoader() {
    }

    public BaseDataLoader(RequestParams params) {
        super(params);
    }
}
