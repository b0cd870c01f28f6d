/*
 * Static helpers that each build one request tied to an OrderApiType constant and the caller's
 * DataCallback. Each helper stores its single argument under a fixed key through the request's
 * parameters, then calls execute, so a parameter must be set before execute runs.
 */
package com.obdera.accmobile.shopping.order;

import com.obdera.accmobile.shopping.order.config.OrderApiType;
import com.obdera.accmobile.shopping.order.request.DeleteOrderRequest;
import com.obdera.accmobile.shopping.order.request.MyOrderListRequest;
import com.obdera.framework.net.callback.DataCallback;

/**
 * 功能：订单相关的API
 */
public class OrderRequests {

    //获取用户订单列表
    public static void getMyOrderList(String index, DataCallback call){
        MyOrderListRequest request = new MyOrderListRequest(OrderApiType.MY_ORDER_LIST, call);
        // The caller's index goes under the key startIndex, and it is sent as a string without
        // checking.
        request.getRequestParams().putParam("startIndex", index);
        request.execute();
    }

    //删除订单
    public static void deleteOrder(String orderId, DataCallback call){
        DeleteOrderRequest request = new DeleteOrderRequest(OrderApiType.DELETE_ORDER, call);
        // The order id goes under the key deleteOrderID, and null or empty ids are passed along
        // unchanged.
        request.getRequestParams().putParam("deleteOrderID", orderId);
        request.execute();
    }
}
