/*
 * Sets up the column list request: a GET to the address HomeUrlFactory derives from requestParams,
 * read by a ColumnListParser, with no cache loader or data store supplied.
 */
package com.obdera.accmobile.home.net.request;

import com.obdera.accmobile.home.display.ColumnListParser;
import com.obdera.accmobile.home.url.HomeUrlFactory;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.BaseDataRequest;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.cache.CacheLoader;
import com.obdera.framework.net.request.http.GetRequest;
import com.obdera.framework.net.request.http.NetRequest;
import com.obdera.framework.net.request.http.ResponseParser;
import com.obdera.framework.net.request.store.DataStore;

public class ColumnRequest<S> extends BaseDataRequest<S> {

	public ColumnRequest(RequestParams requestParams, DataCallback<S> readCallback) {
		super(requestParams, readCallback);
	}

	@Override
	public NetRequest createRequest() {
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
		// Unlike the other requests here, the parser is handed this request's params before it is
		// returned, so how the column list is read can depend on which request it answers.
		ColumnListParser<S> columParser = new ColumnListParser<S>();
		columParser.setRequestParams(this.requestParams);
		return columParser;
	}
}
