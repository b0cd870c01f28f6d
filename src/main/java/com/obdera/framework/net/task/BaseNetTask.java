/*
 * Task form of BaseRequest that adds no behaviour of its own: every constructor passes its params,
 * callback and optional mode straight to the matching base constructor. The RequestListener
 * constructor is the only one that chooses. It sorts the listener into a ReadCallback, a
 * DataCallback, or a DataCallback wrapper that forwards each result.
 */
package com.obdera.framework.net.task;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.RequestParams;

/** A network task (runs as {@link com.obdera.framework.net.request.RequestEngine} says). */
public class BaseNetTask<S> extends BaseRequest<S> {

    public BaseNetTask(RequestParams params, DataCallback<S> callback) {
        super(params, callback);
    }

    public BaseNetTask(RequestParams params, DataCallback<S> callback, int mode) {
        super(params, callback, mode);
    }

    public BaseNetTask(RequestParams params, ReadCallback<S> callback) {
        super(params, callback);
    }

    public BaseNetTask(RequestParams params, ReadCallback<S> callback, int mode) {
        super(params, callback, mode);
    }

    public BaseNetTask() {
    }

    public BaseNetTask(RequestParams params, final RequestListener<S> listener) {
        // Only a ReadCallback reaches the base constructor; any other listener sends null there,
        // and the branches below set its callback.
        super(params, listener instanceof ReadCallback ? (ReadCallback<S>) listener : null);
        // ReadCallback is tested first, so a listener that is both kinds is kept once, as a
        // ReadCallback. A null listener matches no branch and gets no callback.
        if (!(listener instanceof ReadCallback) && listener instanceof DataCallback) {
            setCallback((DataCallback<S>) listener);
        } else if (!(listener instanceof ReadCallback) && listener != null) {
            // Any other listener (a TaskListener) is told the result the same way.
            setCallback(new DataCallback<S>() {
                @Override
                public void buildDataCallBack(com.obdera.framework.net.callback.DataResult<S> result) {
                    // The result goes to onResult unchanged.
                    listener.onResult(result);
                }
            });
        }
    }

    public BaseNetTask(RequestParams params) {
        super(params);
    }
}
