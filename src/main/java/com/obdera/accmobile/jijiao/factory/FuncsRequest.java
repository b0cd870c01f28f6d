/*
 * Sets up the request that fetches the function list. ApiRequestBuilder builds the URL from the
 * params, and FuncsParser reads the funcsList array of the reply into Funcs objects. The list is
 * passed on in array order.
 */
package com.obdera.accmobile.jijiao.factory;

import com.obdera.accmobile.jijiao.parser.FuncsParser;
import com.obdera.accmobile.jijiao.request.ApiRequestBuilder;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.core.BaseFactory;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.core.cache.CacheHandler;
import com.obdera.framework.net.core.result.ResultHandler;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.net.core.base.DefaultRequestConfig;
import com.obdera.framework.net.core.base.RequestConfig;

/**
 * 功能列表请求
 */

public class FuncsRequest <S> extends BaseFactory<S> {
    public FuncsRequest(RequestParams params, ReadCallback<S> callback) {
        super(params, callback);
    }

    @Override
    public RequestConfig createRequestConfig() {
        // The config wraps URL ApiRequestBuilder.getUrl builds for these params.
        DefaultRequestConfig config = new DefaultRequestConfig(ApiRequestBuilder.getInstance()
                .getUrl(this.params));
        return config;
    }

    @Override
    public ResultHandler<S> createResultHandler() {
        // Both this hook and createCacheHandler return null, so neither a ResultHandler nor a
        // CacheHandler is created.
        return null;
    }

    @Override
    public CacheHandler createCacheHandler() {
        return null;
    }

    @Override
    public BaseParser<S> createParser() {
        // FuncsParser returns null, not an empty list, when code is not "1", when funcsList is
        // empty, or when the JSON is bad. Callbacks therefore get null in all three cases.
        return new FuncsParser<S>();
    }
}
