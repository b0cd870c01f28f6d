/*
 * Sets up the teacher list request: a GET to the address HomeUrlFactory derives from
 * requestParams, whose answer TeacherListParser reads into S, with no cache loader or data store
 * supplied, so the three factory methods are all the framework gets from it.
 */
package com.obdera.accmobile.home.http.request;

import com.obdera.accmobile.home.display.TeacherListParser;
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
 * 教师列表请求
 */
public class TeacherListRequest<S> extends BaseDataRequest<S> {

	public TeacherListRequest(RequestParams requestParams, DataCallback<S> readCallback) {
		super(requestParams, readCallback);
	}

	@SuppressWarnings("unchecked")
	@Override
	public NetRequest createRequest() {
		// Only the address is used; no parameter map is set, so requestParams must carry
		// everything the URL needs.
		return new GetRequest(HomeUrlFactory.getInstance()
				.getUrl(requestParams));
	}

	@Override
	public CacheLoader<S> createCacheLoader() {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public DataStore createDataStore() {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public ResponseParser<S> createParser() {
		return new TeacherListParser<S>();
	}

}
