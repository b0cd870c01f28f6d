/*
 * Sets up the login and home-content requests for the continuing-study account. The URL comes from
 * ApiRequestBuilder for the params, and JixuAccountParser chooses by its requestType between
 * reading a login reply and reading the home display items.
 */
package com.obdera.accmobile.jijiao.factory;

import com.obdera.accmobile.jijiao.parser.JixuAccountParser;
import com.obdera.accmobile.jijiao.request.ApiRequestBuilder;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.core.BaseFactory;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.core.cache.CacheHandler;
import com.obdera.framework.net.core.result.ResultHandler;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.net.core.base.DefaultRequestConfig;
import com.obdera.framework.net.core.base.RequestConfig;

/** 接口工厂类  继续帐号登录相关接口*/
public class JixuAccountRequest<S> extends BaseFactory<S> {

    public JixuAccountRequest(RequestParams params, ReadCallback<S> callback) {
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
        // Null: no ResultHandler is created here.
        return null;
    }

    @Override
    public CacheHandler createCacheHandler() {
        // Null: no CacheHandler is created. The home reply is still saved by the parser itself
        // through LocalCacheDao.
        return null;
    }

    @Override
    public BaseParser<S> createParser() {
        // Each call builds a fresh JixuAccountParser, which in turn owns its own JijiaoJsonParser.
        return new JixuAccountParser<S>();// 返回解析
    }
}
