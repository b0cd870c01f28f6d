/*
 * Request used by OrderRequests.getMyOrderList that creates a MyOrderListTask from the request's
 * parameters and itself. The task instance is returned raw as RequestTask<S>, and createEmptyTask
 * returns a ReadCallback built with the argument 0.
 */
package com.obdera.accmobile.shopping.order.request;

import com.obdera.accmobile.shopping.order.task.MyOrderListTask;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.task.RequestTask;

/**
 * 功能：获取订单列表
 */
public class MyOrderListRequest<S> extends HttpRequest<S> {

    public MyOrderListRequest(RequestParams params, DataCallback<S> callback) {
        super(params, callback);
    }

    @Override
    public RequestTask<S> createParser() {
        return new MyOrderListTask(requestParams, this);
    }

    @Override
    public ReadCallback<S> createEmptyTask() {
        return new ReadCallback<S>(0);
    }

}
