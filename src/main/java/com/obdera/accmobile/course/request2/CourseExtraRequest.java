/*
 * Sends a GET request to the URL that CourseUrlFactory builds for the request type. The reply is
 * parsed into CourseDetail items by FreeVideoParser. No response cache and no validator are
 * returned.
 */
package com.obdera.accmobile.course.request2;

import com.obdera.accmobile.course.parser.FreeVideoParser;
import com.obdera.accmobile.course.url.CourseUrlFactory;
import com.obdera.accmobile.coursenew.entity.CourseDetail;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.cache.ResponseCache;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.net.request.http.GetRequest;
import com.obdera.framework.net.request.http.HttpRequest;
import com.obdera.framework.net.request.validator.ResponseValidator;

public class CourseExtraRequest extends BaseRequest<CourseDetail> {

    public CourseExtraRequest(RequestParams params, ReadCallback<CourseDetail> callback) {
        super(params, callback);
    }

    @Override
    public HttpRequest createRequest() {
        return new GetRequest(CourseUrlFactory.getInstance().buildUrl(requestType));
    }

    @Override
    public ResponseCache<CourseDetail> createCache() {
        return null;
    }

    @Override
    public ResponseValidator createValidator() {
        return null;
    }

    @Override
    public BaseParser<CourseDetail> createParser() {
                    // A new parser instance is created on each call.
                    return new FreeVideoParser();
    }
}
