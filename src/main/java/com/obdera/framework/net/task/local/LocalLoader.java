/*
 * Local loader form of BaseRequest: each constructor passes its params, a DataCallback or
 * ReadCallback, and an optional mode straight to the matching base constructor, so all its
 * behaviour comes from the base.
 */
package com.obdera.framework.net.task.local;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.RequestParams;

/** A local loader of a task (runs as {@link com.obdera.framework.net.request.RequestEngine} says). */
public class LocalLoader<S> extends BaseRequest<S> {

    public LocalLoader(RequestParams params, DataCallback<S> callback) {
        super(params, callback);
    }

    public LocalLoader(RequestParams params, DataCallback<S> callback, int mode) {
        super(params, callback, mode);
    }

    public LocalLoader(RequestParams params, ReadCallback<S> callback) {
        super(params, callback);
    }

    public LocalLoader(RequestParams params, ReadCallback<S> callback, int mode) {
        super(params, callback, mode);
    }

    /**
     * Sets nothing in this class.
     */
    public LocalLoader() {
    }

    public LocalLoader(RequestParams params) {
        super(params);
    }
}
