/*
 * Sends a GET request to the URL that CourseUrlFactory builds for the request type and parses the
 * reply with EmptyCwareParser. The class extends the raw BaseRequest type, so the CourseWare types
 * on the callback and overrides are not checked against a type argument.
 */
package com.obdera.accmobile.course.request2;

import com.obdera.accmobile.course.parser.EmptyCwareParser;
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

public class CourseInfoRequest extends BaseRequest {

    public CourseInfoRequest(RequestParams params, ReadCallback<CourseWare> callback) {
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
    public ResponseValidator createValidator() {
        return null;
    }

    @Override
    public BaseParser<CourseWare> createParser() {
        // A new parser instance is created on each call.
        return new EmptyCwareParser();
    }
}
