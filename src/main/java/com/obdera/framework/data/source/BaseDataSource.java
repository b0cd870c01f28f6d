/*
 * A BaseRequest subclass with no state or methods of its own; each constructor passes its
 * arguments unchanged to the superclass constructor of the same shape.
 */
package com.obdera.framework.data.source;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.RequestParams;

/** A data source of a request (runs as {@link com.obdera.framework.net.request.RequestEngine} says). */
public class BaseDataSource<S> extends BaseRequest<S> {

    public BaseDataSource(RequestParams params, DataCallback<S> callback) {
        super(params, callback);
    }

    /**
     * The mode is handed up as given; this class reads no value of it.
     */
    public BaseDataSource(RequestParams params, DataCallback<S> callback, int mode) {
        super(params, callback, mode);
    }

    public BaseDataSource(RequestParams params, ReadCallback<S> callback) {
        super(params, callback);
    }

    public BaseDataSource(RequestParams params, ReadCallback<S> callback, int mode) {
        super(params, callback, mode);
    }

    /**
     * Only the implicit super() runs; no parameters or callback are passed from here.
     */
    public BaseDataSource() {
    }

    public BaseDataSource(RequestParams params) {
        super(params);
    }
}
