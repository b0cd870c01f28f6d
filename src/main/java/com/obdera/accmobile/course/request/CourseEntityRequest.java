/*
 * Connects the HttpRequest framework, typed for CourseEntity3, to the request2 CourseEntityRequest
 * loader. The base class keeps the params and callback, and this subclass supplies the loader and
 * a new ReadCallback.
 */
package com.obdera.accmobile.course.request;

import com.obdera.accmobile.course.entity.CourseEntity3;
import com.obdera.framework.net.loader.RequestLoader;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.net.request.ReadCallback;

/**
 * 课程信息等
 *
 */
public class CourseEntityRequest extends HttpRequest<CourseEntity3> {

    public CourseEntityRequest(RequestParams type, DataCallback callback) {
        super(type, callback);
    }

    @Override
    public RequestLoader createLoader() {
        // The fully qualified name is needed because the loader class has the same simple name as
        // this class.
        return new com.obdera.accmobile.course.request2.CourseEntityRequest(requestType, this);
    }

    @Override
    public ReadCallback createReadCallback() {
        return new ReadCallback<>(0);
    }
}
