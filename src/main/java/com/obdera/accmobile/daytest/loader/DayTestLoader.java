/*
 * Supplies the framework's DataLoader with what it needs to fetch one day's practice question. It
 * builds a URL request with DayTestUrlBuilder from the request params and uses QuestionParser to
 * turn the response into ExamQuestion objects. No local source or cache store is supplied, so only
 * the remote path is set up here.
 */
package com.obdera.accmobile.daytest.loader;

import com.obdera.accmobile.daytest.parser.QuestionParser;
import com.obdera.accmobile.daytest.url.DayTestUrlBuilder;
import com.obdera.accmobile.exam.entity.ExamQuestion;
import com.obdera.framework.net.loader.DataLoader;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.loader.cache.CacheStore;
import com.obdera.framework.data.loader.local.LocalSource;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.data.loader.remote.RemoteRequest;
import com.obdera.framework.net.provider.remote.UrlRequest;
import com.obdera.framework.net.request.RequestParams;

/**
 * 每日一练题目数据加载类
 * 
 */
public class DayTestLoader extends DataLoader<ExamQuestion> {
	

	public DayTestLoader(RequestParams requestParams,
			ReadCallback<ExamQuestion> callback) {
		super(requestParams, callback);
	}

	@Override
	public RemoteRequest createRemoteRequest() {
		// The params object is passed to buildUrl, which casts it to DayTestApi, so it must be one
		// of that enum's constants.
		return new UrlRequest(
				DayTestUrlBuilder.getInstance().buildUrl(requestParams));
	}

	@Override
	public LocalSource<ExamQuestion> createLocalSource() {
		return null;
	}

	@Override
	public CacheStore createCacheStore() {
		return null;
	}

	@Override
	public BaseParser<ExamQuestion> createParser() {
		return new QuestionParser();
	}

}
