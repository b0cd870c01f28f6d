package com.obdera.accmobile.shopping.order.task;

import com.obdera.accmobile.shopping.parse.OrderListParser;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.RequestParams;

/** Deletes an order (deleteOrderID), the answer read by OrderListParser. */
public class DeleteOrderTask<S> extends GenericOrderTask<S> {

    public DeleteOrderTask(RequestParams params, ReadCallback<S> callback) {
        super(params, callback, params);
    }

    @Override
    public Object createParser() {
        return new OrderListParser<S>();
    }
}
