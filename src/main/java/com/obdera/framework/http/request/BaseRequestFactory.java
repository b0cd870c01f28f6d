/*
 * Only constructors, each forwarding to the BaseRequest constructor of the same shape, so
 * instances behave exactly as BaseRequest does.
 */
package com.obdera.framework.http.request;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.RequestParams;

/** A request factory (runs as {@link com.obdera.framework.net.request.RequestEngine} says). */
public class BaseRequestFactory<S> extends BaseRequest<S> {

    public BaseRequestFactory(RequestParams params, DataCallback<S> callback) {
        super(params, callback);
    }

    public BaseRequestFactory(RequestParams params, DataCallback<S> callback, int mode) {
        super(params, callback, mode);
    }

    /**
     * The ReadCallback overloads mirror the DataCallback ones; which one runs is fixed by the
     * argument's declared type at compile time.
     */
    public BaseRequestFactory(RequestParams params, ReadCallback<S> callback) {
        super(params, callback);
    }

    public BaseRequestFactory(RequestParams params, ReadCallback<S> callback, int mode) {
        super(params, callback, mode);
    }

    public BaseRequestFactory() {
    }

    /**
     * Params alone are passed up, with no callback.
     */
    public BaseRequestFactory(RequestParams params) {
        super(params);
    }
}
