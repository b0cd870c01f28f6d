/*
 * Adapts a CourseWare request to the HttpRequest framework. It returns a CourseDetailRequest
 * loader built from the inherited requestType and this object, along with a new ReadCallback.
 */
package com.obdera.accmobile.course.request;

import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.course.request2.CourseDetailRequest;
import com.obdera.framework.net.loader.RequestLoader;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.net.request.ReadCallback;

/**
 * 课程信息等
 *
 */
public class CourseListRequest extends HttpRequest<CourseWare> {

    /**
     * Unlike CourseAllRequest, the callback here is typed, so it must accept CourseWare results.
     */
    public CourseListRequest(RequestParams type, DataCallback<CourseWare> callback) {
        super(type, callback);
    }

    @Override
    public RequestLoader<CourseWare> createLoader() {
        return new CourseDetailRequest(requestType, this);
    }

    @Override
    public ReadCallback<CourseWare> createReadCallback() {
        return new ReadCallback<>(0);
    }
}
