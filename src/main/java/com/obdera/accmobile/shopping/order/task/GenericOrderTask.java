package com.obdera.accmobile.shopping.order.task;

import com.obdera.accmobile.shopping.order.config.ShopUrlFactory;
import com.obdera.accmobile.shopping.parse.ShopListParser;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.http.GetRequest;
import com.obdera.framework.net.request.http.NetRequest;
import com.obdera.framework.net.request.http.PostRequest;
import com.obdera.framework.net.task.RequestTask;

/**
 * An order-API call: a POST of the type's parameters where ShopUrlFactory gives an order url
 * (MEMPOSTINFO, DELETE_ORDER, SaveOrderSendType), else a GET of its signed url.
 */
public class GenericOrderTask<S> extends RequestTask<S> {

    public GenericOrderTask(RequestParams params, ReadCallback<S> callback, RequestParams requestType) {
        super(params, callback);
    }

    @Override
    public Object createRequest() {
        ShopUrlFactory factory = ShopUrlFactory.getInstance();
        String orderUrl = factory.getOrderUrl(requestParams);
        if (orderUrl != null && orderUrl.length() > 0) {
            NetRequest post = new PostRequest(orderUrl);
            post.setParams(factory.getParams(requestParams));
            return post;
        }
        return new GetRequest(factory.getUrl(requestParams));
    }

    @Override
    public Object createParser() {
        return new ShopListParser<S>();
    }
}
