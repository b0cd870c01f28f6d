/*
 * Sets up the banner picture request: the GET address comes from WebcastUrlFactory rather than
 * HomeUrlFactory, PictureListParser reads the answer into S, and neither a cache loader nor a data
 * store is supplied.
 */
package com.obdera.accmobile.home.net.request;

import com.obdera.accmobile.home.display.PictureListParser;
import com.obdera.accmobile.home.url.WebcastUrlFactory;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.BaseDataRequest;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.cache.CacheLoader;
import com.obdera.framework.net.request.http.GetRequest;
import com.obdera.framework.net.request.http.NetRequest;
import com.obdera.framework.net.request.http.ResponseParser;
import com.obdera.framework.net.request.store.DataStore;

public class BannerRequest<S> extends BaseDataRequest<S> {
    public BannerRequest(RequestParams params, DataCallback<S> callback) {
        super(params, callback);
    }

    @Override
    public NetRequest createRequest() {
        // The whole request is carried by the URL derived from params.
        return new GetRequest(WebcastUrlFactory.getInstance().getUrl(requestParams));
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
        // The diamond gives the parser this request's S, so the parsed pictures reach the callback
        // as that type.
        return new PictureListParser<>();
    }

}
