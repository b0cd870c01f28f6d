/*
 * Wires a course-information request into the HttpRequest framework. Given request params and a
 * callback, it returns a CourseInfoRequest loader typed for CourseWare and a fresh ReadCallback
 * for the base class to use.
 */
package com.obdera.accmobile.course.request;

import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.course.request2.CourseInfoRequest;
import com.obdera.framework.net.loader.RequestLoader;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.net.request.ReadCallback;

/**
 * 课程信息等
 *
 */
public class CourseAllRequest extends HttpRequest {

    public CourseAllRequest(RequestParams type, DataCallback callback) {
        super(type, callback);
    }

    @Override
    public RequestLoader<CourseWare> createLoader() {
        // The loader receives requestType, which HttpRequest holds, and also this request object
        // itself.
        return new CourseInfoRequest(requestType, this);
    }

    @Override
    public ReadCallback<CourseWare> createReadCallback() {
        return new ReadCallback<>(0);
    }
}
