/*
 * Describes one expert-module request for the networking framework. The type given to the
 * constructor picks GET or POST. ExpertRequestBuilder builds the URL and POST body from the
 * request params, and every response goes through ExpertResponseParser.
 */
package com.telnofen.questionlibray.expert.model.request;

import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.data.request.cache.CacheStrategy;
import com.obdera.framework.net.request.http.GetRequest;
import com.obdera.framework.net.request.http.HttpRequest;
import com.obdera.framework.net.request.http.PostRequest;
import com.obdera.framework.net.request.http.ResponseParser;
import com.obdera.framework.http.request.source.DataSource;
import com.telnofen.questionlibray.expert.model.api.ExpertRequestBuilder;
import com.telnofen.questionlibray.expert.model.parser.ExpertResponseParser;

import java.util.Map;

public class ExpertRequest<S> extends BaseRequest<S> {
	/**
	 * Set only by the constructor. 0 selects a GET request; any other value, including negatives,
	 * selects a POST.
	 */
	private int requestType = 0;
	public ExpertRequest(RequestParams params, ReadCallback<S> callback, int type) {
		super(params, callback);
		this.requestType = type;
	}
	
	@Override
	public HttpRequest createHttpRequest() {
		if(requestType ==0){
			return new GetRequest(ExpertRequestBuilder.getInstance().buildGetUrl(requestParams));
		}else{
			return new PostRequest(ExpertRequestBuilder.getInstance().buildPostUrl(requestParams)) {
				@Override
				public Map<String, String> getParams() {
					// getParams runs when the POST asks for its body, so it reads the outer
					// request's params at that moment, not when the request object was built.
					return ExpertRequestBuilder.getInstance().buildPostParams(ExpertRequest.this.requestParams);
				}
			};
		}
	}

	@Override
	public DataSource<S> createDataSource() {
		return null;
	}

	@Override
	public CacheStrategy createCacheStrategy() {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public ResponseParser<S> createParser() {
		// A new parser is made per call. It reads its request type from the base ResponseParser,
		// not from this class's int field.
		return new ExpertResponseParser<S>();
	}

	
}
