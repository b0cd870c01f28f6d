/*
 * A BaseRequest subclass whose constructors forward their arguments unchanged to the superclass
 * constructor of the same shape, and whose one method, setRequestType, is another name for the
 * inherited setRequestParams.
 */
package com.obdera.framework.net.core.request;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.RequestParams;

/** A task (runs as {@link com.obdera.framework.net.request.RequestEngine} says). */
public class BaseTask<S> extends BaseRequest<S> {

    public BaseTask(RequestParams params, DataCallback<S> callback) {
        super(params, callback);
    }

    public BaseTask(RequestParams params, DataCallback<S> callback, int mode) {
        super(params, callback, mode);
    }

    public BaseTask(RequestParams params, ReadCallback<S> callback) {
        super(params, callback);
    }

    public BaseTask(RequestParams params, ReadCallback<S> callback, int mode) {
        super(params, callback, mode);
    }

    /**
     * Nothing is passed up; only the implicit super() runs.
     */
    public BaseTask() {
    }

    public BaseTask(RequestParams params) {
        super(params);
    }

    /** The request type the task parses for (its factory hands it on). */
    public void setRequestType(RequestParams type) {
        // Because this forwards, a subclass that overrides setRequestParams also changes what
        // setRequestType does.
        setRequestParams(type);
    }
}
