/*
 * Passes a request descriptor and a data callback to HttpRequest, then builds a GenericRequest
 * from the stored requestParams with this loader as its second argument. That is the same request
 * TaskLoaderFactory builds, and both pass 0 to their ReadCallback.
 */
package com.obdera.accmobile.personal.net.loader;

import com.obdera.accmobile.personal.net.request.GenericRequest;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.BaseRequest;

public class ProfileLoaderFactory<S> extends HttpRequest<S> {
    public ProfileLoaderFactory(RequestParams params, DataCallback<S> backData) {
        super(params, backData);
    }

    /**
     * 获取请求
     *
     * @return
     */
    @Override
    public BaseRequest<S> createRequest() {
        return new GenericRequest<>(requestParams,this);
    }

    @Override
    public ReadCallback<S> createReadCallback() {
        return new ReadCallback<>(0);
    }
}
