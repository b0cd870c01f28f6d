/*
 * A request type that forwards each constructor unchanged to BaseRequest and adds one hook,
 * createTask, for a subclass to override.
 */
package com.obdera.framework.net.core;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.RequestParams;

/** A request factory (runs as {@link com.obdera.framework.net.request.RequestEngine} says). */
public class BaseTaskFactory<S> extends BaseRequest<S> {

    public BaseTaskFactory(RequestParams params, DataCallback<S> callback) {
        super(params, callback);
    }

    public BaseTaskFactory(RequestParams params, DataCallback<S> callback, int mode) {
        super(params, callback, mode);
    }

    public BaseTaskFactory(RequestParams params, ReadCallback<S> callback) {
        super(params, callback);
    }

    public BaseTaskFactory(RequestParams params, ReadCallback<S> callback, int mode) {
        super(params, callback, mode);
    }

    public BaseTaskFactory() {
    }

    public BaseTaskFactory(RequestParams params) {
        super(params);
    }

    /** The task that parses what the server answers; none by default. */
    public com.obdera.framework.net.core.request.BaseTask<S> createTask() {
        // The return type is written out in full because it is the net.core.request BaseTask, a
        // BaseRequest subclass, not the HttpStringRequest-based BaseTask of http.request; here the
        // result is null, so a caller must cope with having no task.
        return null;
    }
}
