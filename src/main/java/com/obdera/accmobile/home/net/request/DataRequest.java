/*
 * Home data request that picks its transport by mode: mode 0 sends a GET to the HomeUrlFactory
 * address with the built parameters set on it, and any other mode POSTs the same parameters to the
 * pay address instead. Either way DisplayDataLoader reads the answer, and no cache loader or data
 * store is supplied.
 */
package com.obdera.accmobile.home.net.request;

import com.obdera.accmobile.home.display.DisplayDataLoader;
import com.obdera.accmobile.home.url.HomeUrlFactory;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.BaseDataRequest;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.cache.CacheLoader;
import com.obdera.framework.net.request.http.GetRequest;
import com.obdera.framework.net.request.http.NetRequest;
import com.obdera.framework.net.request.http.PostRequest;
import com.obdera.framework.net.request.http.ResponseParser;
import com.obdera.framework.net.request.store.DataStore;

import java.util.Map;

public class DataRequest<S> extends BaseDataRequest<S> {
	/**
	 * 0 selects the GET; any other value, for example 1, selects the POST to the pay address.
	 */
	private int mode;

	/** A GET request. */
	public DataRequest(RequestParams requestParams, DataCallback readCallback) {
		this(requestParams, readCallback, 0);
	}

	public DataRequest(RequestParams requestParams, DataCallback readCallback, int mode) {
		super(requestParams, readCallback);
		this.mode = mode;
	}

	@SuppressWarnings("unchecked")
	@Override
	public NetRequest createRequest() {
		NetRequest request = null;
		if (mode == 0) {
			// The GET gets both the address and the parameter map built from the same
			// requestParams.
			GetRequest file = new GetRequest(HomeUrlFactory.getInstance().getUrl(requestParams));
			file.setParams(HomeUrlFactory.getInstance().buildParams(requestParams));
			request = file;
		} else {
			// The POST's parameters come from an overridden getParams that builds the map from the
			// outer request's params on each call, rather than being set once as the GET's are.
			request = new PostRequest(HomeUrlFactory.getInstance().getPayUrl(requestParams)) {
				@Override
				public Map<String, String> getParams() {
					return HomeUrlFactory.getInstance().buildParams(DataRequest.this.requestParams);
				}
			};
		}
		return request;
	}

	@Override
	public CacheLoader createCacheLoader() {
		return null;
	}

	@Override
	public DataStore createDataStore() {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public ResponseParser createParser() {
		return new DisplayDataLoader<S>();
	}

}
