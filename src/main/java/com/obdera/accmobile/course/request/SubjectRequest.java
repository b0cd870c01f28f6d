/*
 * Requests purchased subject data. It pairs the HttpRequest base, typed for SubjectInfo2, with a
 * request2 CourseListRequest loader built from requestType and this object, and with a new
 * ReadCallback.
 */
package com.obdera.accmobile.course.request;

import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.course.request2.CourseListRequest;
import com.obdera.framework.net.loader.RequestLoader;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.net.request.ReadCallback;

/**
 * 已购课程
 *
 */
public class SubjectRequest extends HttpRequest<SubjectInfo2> {

    public SubjectRequest(RequestParams type, DataCallback callback) {
        super(type, callback);
    }

    @Override
    public RequestLoader createLoader() {
        // The loader and read callback are raw types here, so the compiler does not check them
        // against SubjectInfo2.
        return new CourseListRequest(requestType, this);
    }

    @Override
    public ReadCallback createReadCallback() {
        return new ReadCallback<>(0);
    }
}
