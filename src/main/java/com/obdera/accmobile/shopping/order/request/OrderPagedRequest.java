/*
 * Paged order request whose parser is a PagedOrderTask built from requestParams, this request and
 * requestType. One constructor leaves the type to HttpRequest, and the other passes an explicit
 * int type through to the superclass, which then reaches the task.
 */
package com.obdera.accmobile.shopping.order.request;

import com.obdera.accmobile.shopping.order.task.PagedOrderTask;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.task.RequestTask;

/**
 * 功能：用户订单
 */
public class OrderPagedRequest<S> extends HttpRequest<S> {

    public OrderPagedRequest(RequestParams params, DataCallback callback) {
        super(params, callback);
    }

    public OrderPagedRequest(RequestParams params, DataCallback callback, int type) {
        // The int type is stored by HttpRequest and later reaches PagedOrderTask as requestType.
        super(params, callback, type);
    }

    @Override
    public RequestTask createParser() {
        return new PagedOrderTask(requestParams, this, requestType);
    }

    @Override
    public ReadCallback createEmptyTask() {
        // The callback is created raw with the argument 0.
        return new ReadCallback<>(0);
    }

}
