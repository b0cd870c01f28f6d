/*
 * Supplies what a BaseProvider needs for endpoints that share one parser: a URL request from the
 * request parameters and a DispatchParser that picks the parsing by endpoint.
 */
package com.obdera.accmobile.app.provider;

import com.obdera.accmobile.app.http.api.ApiUrlManager;
import com.obdera.accmobile.app.parser.DispatchParser;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.provider.BaseProvider;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.data.loader.cache.CacheSource;
import com.obdera.framework.net.request.store.DataStore;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.net.provider.remote.BaseRequest;
import com.obdera.framework.net.provider.remote.UrlRequest;

public class DispatchProvider<S> extends BaseProvider<S> {
    public DispatchProvider(RequestParams params, ReadCallback<S> callback) {
        super(params, callback);
    }

    @Override
    public BaseRequest createRequest() {
        // The URL is built fresh from the inherited requestParams on each call.
        return new UrlRequest(new ApiUrlManager().buildUrl(requestParams));
    }

    @Override
    public CacheSource<S> createCacheSource() {
        // Returns null: this provider supplies no cache source.
        return null;
    }

    @Override
    public DataStore createDataStore() {
        // Returns null: no data store is supplied either.
        return null;
    }

    @Override
    public BaseParser<S> createParser() {
        return new DispatchParser<>();
    }
}
