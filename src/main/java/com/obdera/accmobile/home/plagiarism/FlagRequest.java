/*
 * Builds a GET request whose URL WebcastUrlFactory derives from the request parameters, and parses
 * the reply with LiveClassParser. It returns null for both the cache loader and the data store, so
 * only the network request and the parser are supplied to BaseDataRequest.
 */
package com.obdera.accmobile.home.plagiarism;

import com.obdera.accmobile.home.display.LiveClassParser;
import com.obdera.accmobile.home.url.WebcastUrlFactory;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.BaseDataRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.cache.CacheLoader;
import com.obdera.framework.net.request.http.GetRequest;
import com.obdera.framework.net.request.http.NetRequest;
import com.obdera.framework.net.request.http.ResponseParser;
import com.obdera.framework.net.request.store.DataStore;

public class FlagRequest<S> extends BaseDataRequest<S> {
	public FlagRequest(RequestParams requestParams, ReadCallback<S> readCallback) {
		super(requestParams, readCallback);
	}

	@Override
	public NetRequest createRequest() {
		return new GetRequest(
				WebcastUrlFactory.getInstance().getUrl(requestParams));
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
		return new LiveClassParser<S>();
	}

}
