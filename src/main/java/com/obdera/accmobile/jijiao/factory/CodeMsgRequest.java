/*
 * Builds the request setup for endpoints whose replies hold only a code and a msg. The URL comes
 * from ApiRequestBuilder for this request's params, and the reply text goes to CodeMsgParser,
 * which returns the code and msg strings as a list.
 */
package com.obdera.accmobile.jijiao.factory;

import com.obdera.accmobile.jijiao.parser.CodeMsgParser;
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
 * 仅含code和msg的接口
 */

public class CodeMsgRequest<S> extends BaseFactory<S> {

    public CodeMsgRequest(RequestParams params, ReadCallback<S> callback) {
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
        // Returns null, so no ResultHandler is created for this request.
        return null;
    }

    @Override
    public CacheHandler createCacheHandler() {
        // Returns null, so no CacheHandler is created for these replies.
        return null;
    }

    @Override
    public BaseParser<S> createParser() {
        // Each call makes a new parser. For well-formed JSON it yields a two-item list, code at
        // index 0 and msg at index 1; bad JSON yields an empty list.
        return new CodeMsgParser<S>();
    }
}
