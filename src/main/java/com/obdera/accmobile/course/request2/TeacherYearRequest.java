/*
 * Sends a GET request to the URL that CourseUrlFactory builds for the request type, with no cache
 * and no validator. The reply is parsed by TeacherYearParser into a single TeacherYearList holding
 * teachers and years.
 */
package com.obdera.accmobile.course.request2;

import com.obdera.accmobile.course.entity.TeacherYearList;
import com.obdera.accmobile.course.parser.TeacherYearParser;
import com.obdera.accmobile.course.url.CourseUrlFactory;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.cache.ResponseCache;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.net.request.http.GetRequest;
import com.obdera.framework.net.request.http.HttpRequest;
import com.obdera.framework.net.request.validator.ResponseValidator;

public class TeacherYearRequest extends BaseRequest<TeacherYearList> {
    public TeacherYearRequest(RequestParams params, ReadCallback<TeacherYearList> callback) {
        super(params, callback);
    }

    @Override
    public HttpRequest createRequest() {
        return new GetRequest(CourseUrlFactory.getInstance().buildUrl(requestType));
    }

    @Override
    public ResponseCache<TeacherYearList> createCache() {
        return null;
    }

    @Override
    public ResponseValidator createValidator() {
        return null;
    }

    @Override
    public BaseParser<TeacherYearList> createParser() {
        // TeacherYearParser returns one TeacherYearList, or null when the code is not "1" or
        // parsing fails.
        return new TeacherYearParser();
    }
}
