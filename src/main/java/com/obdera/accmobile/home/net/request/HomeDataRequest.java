/*
 * Sets up the home display request: a GET to the address HomeUrlFactory derives from
 * requestParams, read by DisplayItemJsonParser into S, with no cache loader or data store
 * supplied.
 */
package com.obdera.accmobile.home.net.request;

import com.obdera.accmobile.home.display.DisplayItemJsonParser;
import com.obdera.accmobile.home.url.HomeUrlFactory;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.BaseDataRequest;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.cache.CacheLoader;
import com.obdera.framework.net.request.http.GetRequest;
import com.obdera.framework.net.request.http.NetRequest;
import com.obdera.framework.net.request.http.ResponseParser;
import com.obdera.framework.net.request.store.DataStore;

public class HomeDataRequest<S> extends BaseDataRequest<S> {

	public HomeDataRequest(RequestParams requestParams, DataCallback<S> readCallback) {
		super(requestParams, readCallback);
	}

	@Override
	public NetRequest createRequest() {
		// Only the address is used; unlike DataRequest's GET, no parameter map is set on it.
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
		return new DisplayItemJsonParser<S>();
	}
}
