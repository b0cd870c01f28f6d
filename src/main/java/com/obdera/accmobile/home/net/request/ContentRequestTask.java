/*
 * Fills the four factory hooks of BaseDataRequest for one news-list fetch. createRequest and
 * createParser build a new object on each call, and the URL is derived from the RequestParams
 * given to the constructor.
 */
package com.obdera.accmobile.home.net.request;

import com.obdera.accmobile.home.display.NewsListParser;
import com.obdera.accmobile.home.url.HomeUrlFactory;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.BaseDataRequest;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.cache.CacheLoader;
import com.obdera.framework.net.request.http.GetRequest;
import com.obdera.framework.net.request.http.NetRequest;
import com.obdera.framework.net.request.http.ResponseParser;
import com.obdera.framework.net.request.store.DataStore;

/**
 * GET to the HomeUrlFactory URL, parsed by NewsListParser. No cache loader or data store is
 * supplied; only the parser differs from CourseListRequest.
 */
public class ContentRequestTask<S> extends BaseDataRequest<S> {

	/**
	 * Both arguments go straight to BaseDataRequest, which keeps requestParams for the factory
	 * methods below.
	 */
	public ContentRequestTask(RequestParams requestParams, DataCallback<S> readCallback) {
		super(requestParams, readCallback);
	}

	@Override
	public NetRequest createRequest() {
		// The URL is derived when this method runs, not when the task is constructed.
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
		// A fresh parser per call, so no parsing state carries over from one request to the next.
		return new NewsListParser<S>();
	}
}
