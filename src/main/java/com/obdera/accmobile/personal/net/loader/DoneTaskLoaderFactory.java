/*
 * Connects a request descriptor and a data callback to an HTTP load. The constructor passes both
 * to HttpRequest, createRequest wraps the stored requestParams in a DoneTaskRequest with this
 * loader as its second argument, and createReadCallback returns a ReadCallback constructed with 0.
 */
package com.obdera.accmobile.personal.net.loader;

import com.obdera.accmobile.personal.net.request.DoneTaskRequest;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.BaseRequest;

public class DoneTaskLoaderFactory<S> extends HttpRequest<S> {
    public DoneTaskLoaderFactory(RequestParams params, DataCallback<S> backData) {
        super(params, backData);
    }

    /**
     * 获取请求
     *
     * @return
     */
    @Override
    public BaseRequest<S> createRequest() {
        return new DoneTaskRequest<>(requestParams,this);
    }

    @Override
    public ReadCallback<S> createReadCallback() {
        return new ReadCallback<>(0);
    }
}
