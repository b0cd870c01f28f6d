/*
 * Wires the push request into the framework loader: the URL comes from PushUrlBuilder for the
 * current params, the response goes to PushResponseParser, and no cache or page handler is
 * supplied.
 */
package com.obdera.c.push.loader;

import com.obdera.c.push.config.PushUrlBuilder;
import com.obdera.c.push.parser.PushResponseParser;
import com.obdera.framework.net.core.cache.CacheHandler;
import com.obdera.framework.net.provider.remote.BaseRequest;
import com.obdera.framework.net.request.http.ResponseParser;
import com.obdera.framework.net.provider.remote.UrlRequest;
import com.obdera.framework.data.loader.BaseLoader;
import com.obdera.framework.net.loader.LoaderCallback;
import com.obdera.framework.net.page.PageHandler;
import com.obdera.framework.net.request.RequestParams;

/** 推送的Loader */
public class PushLoader<S> extends BaseLoader<S> {

    public PushLoader(RequestParams param, LoaderCallback<S> callback) {
        super(param, callback);
    }

    @Override
    public BaseRequest createRequest() {
        PushUrlBuilder builder = new PushUrlBuilder();
        // params is the RequestParams given to the constructor; it must be a MessageType, since
        // PushUrlBuilder casts it and would throw ClassCastException otherwise.
        return new UrlRequest(builder.buildUrl(params));
    }

    @Override
    public ResponseParser<S> createParser() {
        return new PushResponseParser<S>();
    }

    @Override
    public CacheHandler createCacheHandler() {
        return null;
    }

    @Override
    public PageHandler<S> createPageHandler() {
        return null;
    }

}
