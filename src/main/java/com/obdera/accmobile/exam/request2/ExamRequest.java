/*
 * Builds an exam request from one set of parameters. The mode chooses between a GET and a POST
 * network request, both addressed through the ExamRequestFactory singleton. Results are parsed by
 * ExamResultParser, local queries run through ExamQueryTask, and no cache object is supplied.
 */
package com.obdera.accmobile.exam.request2;

import com.obdera.accmobile.exam.request.ExamRequestFactory;
import com.obdera.accmobile.exam.loader.ExamQueryTask;
import com.obdera.accmobile.exam.request.parser.ExamResultParser;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.data.request.cache.RequestCache;
import com.obdera.framework.data.loader.BaseLoader;
import com.obdera.framework.net.request.http.GetRequest;
import com.obdera.framework.net.request.http.NetRequest;
import com.obdera.framework.net.request.http.PostRequest;
import com.obdera.framework.net.request.http.ResponseParser;

import java.util.Map;

public class ExamRequest<S> extends BaseRequest<S> {

	// 0 sends a GET request, any other value a POST request
	private int mode;

	public ExamRequest(RequestParams params, ReadCallback<S> callback, int mode) {
		super(params, callback);
		this.mode = mode;
	}

	@Override
	public NetRequest createNetRequest() {
		// Mode 0 gives a GET to getUrl; any other value, such as 1 or -1, gives a POST to
		// buildPostUrl.
		return this.mode == 0 ? new GetRequest(ExamRequestFactory
				.getInstance().getUrl(this.params))
				: new PostRequest(ExamRequestFactory
						.getInstance().buildPostUrl(this.params)) {
					@Override
					public Map<String, String> getPostParams() {
						// The POST body is built from the outer request's params each time it is
						// asked for.
						return ExamRequestFactory
								.getInstance().buildParams(ExamRequest.this.params);
					}
				};
	}

	@Override
	public BaseLoader<S> createLoader() {
		// The loader reuses these params, so they must also be an ExamRequestType for its query
		// switch.
		return new ExamQueryTask<S>(this.params);
	}

	@Override
	public RequestCache createCache() {
		return null;
	}

	@Override
	public ResponseParser<S> createParser() {
		return new ExamResultParser<S>();
	}

}
