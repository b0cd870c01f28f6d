/*
 * Request task for the user's order list: it hands the given params to GenericOrderTask both as
 * the request params and as its third argument, and reads the answer with OrderListParser.
 */
package com.obdera.accmobile.shopping.order.task;

import com.obdera.accmobile.shopping.parse.OrderListParser;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.RequestParams;

/** The user's orders, a page from startIndex, read by OrderListParser. */
public class MyOrderListTask extends GenericOrderTask {

    public MyOrderListTask(RequestParams params, ReadCallback callback) {
        super(params, callback, params);
    }

    @Override
    public Object createParser() {
        return new OrderListParser();
    }
}
