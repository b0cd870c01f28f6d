/*
 * Builds the HTTP request for a search from its RequestParams, choosing GET or POST by the
 * requestType given at construction. SearchUrlFactory supplies the URL and, for POST, the form
 * parameters. SearchResponseParser turns the response into the callback's data, and no cache
 * handler or data store is supplied.
 */
package com.obdera.accmobile.search.request;

import com.obdera.accmobile.search.api.SearchUrlFactory;
import com.obdera.accmobile.search.parser.SearchResponseParser;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.core.cache.CacheHandler;
import com.obdera.framework.net.request.store.DataStore;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.http.GetRequest;
import com.obdera.framework.net.request.http.HttpRequest;
import com.obdera.framework.net.request.http.PostRequest;
import com.obdera.framework.net.request.http.ResponseParser;

import java.util.Map;

/**
 * 搜索请求
 */

public class SearchRequest<S> extends BaseRequest<S> {
    /**
     * 0 selects a GET with every parameter in the URL; any other value selects a POST.
     */
    private int requestType;

    /** A GET search request. */
    public SearchRequest(RequestParams requestParams, DataCallback<S> callback) {
        // Passes requestType 0, so this request is sent as a GET.
        this(requestParams, callback, 0);
    }

    public SearchRequest(RequestParams requestParams, DataCallback<S> callback, int requestType) {
        super(requestParams, callback);
        this.requestType = requestType;
    }

    public SearchRequest(RequestParams requestParams, ReadCallback<S> readCallback, int requestType) {
        super(requestParams, readCallback);
        this.requestType = requestType;
    }

    /** The search type, whose parameters the request sends. */
    public RequestParams getRequestParams() {
        return params;
    }

    @Override
    public HttpRequest getRequest() {
        // GET sends getUrl(params) as one URL. POST sends to buildBaseUrl(params), with the body
        // from buildParams worked out when getParams is called.
        return requestType==0? new GetRequest(SearchUrlFactory.getInstance().getUrl(params)): new PostRequest(SearchUrlFactory.getInstance().buildBaseUrl(params)){

            @Override
            public Map<String, String> getParams() {
                return SearchUrlFactory.getInstance().buildParams(SearchRequest.this.params);
            }
        };
    }

    @Override
    public CacheHandler getCacheHandler() {
        // Search requests supply neither a cache handler nor, below, a data store.
        return null;
    }

    @Override
    public DataStore createDataStore() {
        return null;
    }

    @Override
    public ResponseParser getParser() {
        // A new parser instance on every call.
        return new SearchResponseParser<>();
    }
}
