/*
 * Request used by OrderRequests.deleteOrder. Its parser is a DeleteOrderTask given the request's
 * parameters and this request, and createEmptyTask returns a ReadCallback built with the argument
 * 0. Unlike BaseOrderRequest, it passes no request type to its task.
 */
package com.obdera.accmobile.shopping.order.request;

import com.obdera.accmobile.shopping.order.task.DeleteOrderTask;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.task.RequestTask;

/**
 * 功能：删除订单
 */
public class DeleteOrderRequest<S> extends HttpRequest<S> {


    public DeleteOrderRequest(RequestParams params, DataCallback<S> callback) {
        super(params, callback);
    }

    @Override
    public RequestTask<S> createParser() {
        return new DeleteOrderTask<S>(requestParams, this);
    }

    @Override
    public ReadCallback<S> createEmptyTask() {
        return new ReadCallback<S>(0);
    }
}
