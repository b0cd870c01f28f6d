/*
 * Sends a GET request for the user's course list to the URL that CourseUrlFactory builds, with no
 * cache and no validator. The reply goes to CourseListParser, which reads "isRefresh" from the
 * request params and updates the stored purchased courses.
 */
package com.obdera.accmobile.course.request2;

import com.obdera.accmobile.course.parser.CourseListParser;
import com.obdera.accmobile.course.url.CourseUrlFactory;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.cache.ResponseCache;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.net.request.http.GetRequest;
import com.obdera.framework.net.request.http.HttpRequest;
import com.obdera.framework.net.request.validator.ResponseValidator;

public class CourseListRequest extends BaseRequest<SubjectInfo2> {

    public CourseListRequest(RequestParams params, ReadCallback<SubjectInfo2> callback) {
        super(params, callback);
    }

    @Override
    public HttpRequest createRequest() {
        return new GetRequest(CourseUrlFactory.getInstance().buildUrl(requestType));
    }

    @Override
    public ResponseCache<SubjectInfo2> createCache() {
        return null;
    }

    @Override
    public ResponseValidator createValidator() {
        return null;
    }

    @Override
    public BaseParser<SubjectInfo2> createParser() {
        // A new parser instance is created on each call.
        return new CourseListParser();
    }
}
