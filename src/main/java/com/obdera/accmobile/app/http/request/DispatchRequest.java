/*
 * Connects an endpoint and a data callback to dispatch handling. The constructor passes both to
 * HttpRequest. createProvider returns a new DispatchProvider built from the inherited request
 * parameters and this request, and createReadCallback returns a new ReadCallback constructed with
 * 0.
 */
package com.obdera.accmobile.app.http.request;

import com.obdera.accmobile.app.provider.DispatchProvider;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.provider.BaseProvider;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.net.request.ReadCallback;

public class DispatchRequest<S> extends HttpRequest<S>
{

    public DispatchRequest(RequestParams endpoint, DataCallback<S> callback)
    {
        super(endpoint, callback);
    }

    @Override
    public BaseProvider<S> createProvider()
    {
        return new DispatchProvider<S>(requestParams, this);
    }

    @Override
    public ReadCallback<S> createReadCallback()
    {
        return new ReadCallback<S>(0);
    }

}
