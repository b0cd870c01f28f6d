/*
 * Generic order request that hands parsing to a GenericOrderTask built from the inherited
 * requestParams, the request itself and requestType. createEmptyTask returns a ReadCallback
 * constructed with the argument 0, and the callback is taken raw, without a type parameter.
 */
package com.obdera.accmobile.shopping.order.request;

import com.obdera.accmobile.shopping.order.task.GenericOrderTask;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.task.RequestTask;

/**
 * 功能：用户订单
 */
public class BaseOrderRequest<S> extends HttpRequest<S> {

    public BaseOrderRequest(RequestParams params, DataCallback callback) {
        super(params, callback);
    }

    @Override
    public RequestTask createParser() {
        return new GenericOrderTask<>(requestParams, this, requestType);
    }

    @Override
    public ReadCallback createEmptyTask() {
        return new ReadCallback<>(0);
    }
}
