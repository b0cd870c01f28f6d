/*
 * Sets up the request for the user's state flags. ApiRequestBuilder builds the URL from the
 * params, and UserStatesParser copies the nested userState object into one UserStates. The
 * result-handler and cache-handler hooks return null.
 */
package com.obdera.accmobile.jijiao.factory;

import com.obdera.accmobile.jijiao.parser.UserStatesParser;
import com.obdera.accmobile.jijiao.request.ApiRequestBuilder;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.core.BaseFactory;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.core.cache.CacheHandler;
import com.obdera.framework.net.core.result.ResultHandler;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.net.core.base.DefaultRequestConfig;
import com.obdera.framework.net.core.base.RequestConfig;

/** 用户信息状态*/
public class UserStatesRequest<S> extends BaseFactory<S> {
    public UserStatesRequest (RequestParams params, ReadCallback<S> callback) {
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
        return null;
    }

    @Override
    public CacheHandler createCacheHandler() {
        return null;
    }

    @Override
    public BaseParser<S> createParser() {
        // The parser yields null unless the reply's code is "1", so the callback may receive no
        // list at all.
        return new UserStatesParser<S>();
    }
}
