/*
 * Turns a request descriptor and a data callback into an HTTP load. The constructor passes both to
 * HttpRequest, createRequest wraps the stored requestParams in a ScoreRequest with this loader as
 * its second argument, and createReadCallback returns a ReadCallback constructed with 0.
 */
package com.obdera.accmobile.personal.net.loader;

import com.obdera.accmobile.personal.net.request.ScoreRequest;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.BaseRequest;

public class ScoreLoaderFactory<S> extends HttpRequest<S> {
    public ScoreLoaderFactory(RequestParams params, DataCallback<S> backData) {
        super(params, backData);
    }

    /**
     * 获取请求
     *
     * @return
     */
    @Override
    public BaseRequest<S> createRequest() {
        return new ScoreRequest<>(requestParams,this);
    }

    @Override
    public ReadCallback<S> createReadCallback() {
        return new ReadCallback<>(0);
    }
}
