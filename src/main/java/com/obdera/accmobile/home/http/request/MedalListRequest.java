/*
 * Plugs the medal list fetch into the BaseDataRequest framework. It issues a GET to the URL that
 * HomeUrlFactory builds from the request parameters, and the reply is parsed by MedalListParser.
 * It returns null for both the cache loader and the data store, so this request supplies only the
 * network call and the parser.
 */
package com.obdera.accmobile.home.http.request;

import com.obdera.accmobile.home.display.MedalListParser;
import com.obdera.accmobile.home.url.HomeUrlFactory;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.BaseDataRequest;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.cache.CacheLoader;
import com.obdera.framework.net.request.http.GetRequest;
import com.obdera.framework.net.request.http.NetRequest;
import com.obdera.framework.net.request.http.ResponseParser;
import com.obdera.framework.net.request.store.DataStore;

public class MedalListRequest<S> extends BaseDataRequest<S> {

    public MedalListRequest(RequestParams requestParams, DataCallback<S> readCallback) {
        super(requestParams, readCallback);
    }

    @Override
    public NetRequest createRequest() {
        // The URL depends only on requestParams, the parameters given to the constructor.
        return new GetRequest(HomeUrlFactory.getInstance().getUrl(requestParams));
    }

    @Override
    public CacheLoader<S> createCacheLoader() {
        return null;
    }

    @Override
    public DataStore createDataStore() {
        return null;
    }

    @Override
    public ResponseParser<S> createParser() {
        // A new parser is created on each call.
        return new MedalListParser<S>();
    }
}
