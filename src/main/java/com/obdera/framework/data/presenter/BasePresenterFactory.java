/*
 * A request type that adds only ways to build it. Each constructor hands its arguments unchanged
 * to the BaseRequest constructor of the same shape, and one more starts from a result the caller
 * already holds.
 */
package com.obdera.framework.data.presenter;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.RequestParams;

/** A presenter's request (runs as {@link com.obdera.framework.net.request.RequestEngine} says). */
public class BasePresenterFactory<S> extends BaseRequest<S> {

    /**
     * Delivery goes through a DataCallback, whose default onResult forwards the result to
     * buildDataCallBack.
     */
    public BasePresenterFactory(RequestParams params, DataCallback<S> callback) {
        super(params, callback);
    }

    public BasePresenterFactory(RequestParams params, DataCallback<S> callback, int mode) {
        super(params, callback, mode);
    }

    public BasePresenterFactory(RequestParams params, ReadCallback<S> callback) {
        super(params, callback);
    }

    public BasePresenterFactory(RequestParams params, ReadCallback<S> callback, int mode) {
        super(params, callback, mode);
    }

    /** The result the request fills is the one given. */
    public BasePresenterFactory(RequestParams params, com.obdera.framework.net.callback.DataResult<S> result) {
        // No callback is given here; setResult runs after super(params), so the caller's result is
        // the one in place when construction ends, even if the superclass constructor set one.
        super(params);
        setResult(result);
    }

    public BasePresenterFactory() {
    }

    public BasePresenterFactory(RequestParams params) {
        super(params);
    }
}
