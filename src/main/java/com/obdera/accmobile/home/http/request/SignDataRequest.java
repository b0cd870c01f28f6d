/*
 * Sets up the sign-in calendar request for the framework's BaseDataRequest: the GET address is
 * derived from requestParams by HomeUrlFactory, SignInParser reads the answer into S, and neither
 * a cache loader nor a data store is supplied.
 */
package com.obdera.accmobile.home.http.request;

import com.obdera.accmobile.home.display.SignInParser;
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
 * 
 * 签到
 */
public class SignDataRequest<S> extends BaseDataRequest<S> {

	public SignDataRequest(RequestParams requestParams, DataCallback<S> readCallback) {
		super(requestParams, readCallback);
	}

	@SuppressWarnings("unchecked")
	@Override
	public NetRequest createRequest() {
		// The whole request is carried by this URL; no parameter map is set on the GET, so
		// everything the server needs must be in the address HomeUrlFactory builds.
		return new GetRequest(HomeUrlFactory.getInstance()
				.getUrl(requestParams));
	}

	@Override
	public CacheLoader<S> createCacheLoader() {
		return null;
	}

	@Override
	public DataStore createDataStore() {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public ResponseParser<S> createParser() {
		return new SignInParser<S>();
	}
}
