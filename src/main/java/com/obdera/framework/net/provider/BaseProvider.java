/*
 * Each constructor hands its arguments unchanged to the generic BaseRequest of the request
 * package, which hands them on to RequestExecutor. The provider adds no state or behaviour of its
 * own.
 */
package com.obdera.framework.net.provider;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.RequestParams;

/** A provider: reads for a request and tells it (runs as {@link com.obdera.framework.net.request.RequestEngine} says). */
public class BaseProvider<S> extends BaseRequest<S> {

    /**
     * The import resolves BaseRequest to com.obdera.framework.net.request.BaseRequest, not to the
     * provider.remote class of that name, which is an HTTP call rather than a generic request.
     */
    public BaseProvider(RequestParams params, DataCallback<S> callback) {
        super(params, callback);
    }

    public BaseProvider(RequestParams params, DataCallback<S> callback, int mode) {
        super(params, callback, mode);
    }

    public BaseProvider(RequestParams params, ReadCallback<S> callback) {
        super(params, callback);
    }

    public BaseProvider(RequestParams params, ReadCallback<S> callback, int mode) {
        super(params, callback, mode);
    }

    public BaseProvider() {
    }

    public BaseProvider(RequestParams params) {
        super(params);
    }
}
