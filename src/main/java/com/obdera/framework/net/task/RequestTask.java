/*
 * Task form of BaseRequest: each constructor passes its params, a DataCallback or ReadCallback,
 * and an optional mode straight to the matching base constructor, so how the read runs and how its
 * result is told comes from the base.
 */
package com.obdera.framework.net.task;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.RequestParams;

/** A task: reads for a request and tells it (runs as {@link com.obdera.framework.net.request.RequestEngine} says). */
public class RequestTask<S> extends BaseRequest<S> {

    public RequestTask(RequestParams params, DataCallback<S> callback) {
        super(params, callback);
    }

    public RequestTask(RequestParams params, DataCallback<S> callback, int mode) {
        super(params, callback, mode);
    }

    public RequestTask(RequestParams params, ReadCallback<S> callback) {
        super(params, callback);
    }

    public RequestTask(RequestParams params, ReadCallback<S> callback, int mode) {
        super(params, callback, mode);
    }

    /**
     * Sets nothing in this class; params and callback are left to the base.
     */
    public RequestTask() {
    }

    public RequestTask(RequestParams params) {
        super(params);
    }
}
