/*
 * Sends a GET request to the URL that CourseUrlFactory builds for the request type. The reply is
 * parsed by CwareListParser into CourseWare items. No response cache and no validator are
 * supplied.
 */
package com.obdera.accmobile.course.request2;

import com.obdera.accmobile.course.parser.CwareListParser;
import com.obdera.accmobile.course.url.CourseUrlFactory;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.cache.ResponseCache;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.net.request.http.GetRequest;
import com.obdera.framework.net.request.http.HttpRequest;
import com.obdera.framework.net.request.validator.ResponseValidator;

/**
 * @描述: 课程详情
 */
public class CourseDetailRequest extends BaseRequest<CourseWare> {
	public CourseDetailRequest(RequestParams params, ReadCallback<CourseWare> callback) {
		super(params, callback);
	}

	@Override
	public HttpRequest createRequest() {
		return new GetRequest(CourseUrlFactory.getInstance().buildUrl(requestType));
	}

	@Override
	public ResponseCache<CourseWare> createCache() {
		return null;
	}

	@Override
	public BaseParser<CourseWare> createParser() {
		// A new parser instance is created on each call.
		return new CwareListParser();
	}

	@Override
	public ResponseValidator createValidator() {
		return null;
	}

}
