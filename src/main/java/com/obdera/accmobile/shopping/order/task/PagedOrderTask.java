/*
 * GET request task: ShoppingUrlFactory builds the url from the task's request params, and
 * CartListParser reads the answer into items of type S.
 */
package com.obdera.accmobile.shopping.order.task;

import com.obdera.accmobile.shopping.order.config.ShoppingUrlFactory;
import com.obdera.accmobile.shopping.parse.CartListParser;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.http.GetRequest;
import com.obdera.framework.net.task.RequestTask;

/** A cart call (ShoppingApiType): a GET of the signed url ShoppingUrlFactory makes, read by CartListParser. */
public class PagedOrderTask<S> extends RequestTask<S> {

    public PagedOrderTask(RequestParams params, ReadCallback<S> callback, RequestParams requestType) {
        super(params, callback);
    }

    @Override
    public Object createRequest() {
        // The url comes from the shared ShoppingUrlFactory instance, built from the inherited
        // requestParams field as it stands when this method runs.
        return new GetRequest(ShoppingUrlFactory.getInstance().getUrl(requestParams));
    }

    @Override
    public Object createParser() {
        // A new parser is made on each call, so no parse state is shared between requests.
        return new CartListParser<S>();
    }
}
