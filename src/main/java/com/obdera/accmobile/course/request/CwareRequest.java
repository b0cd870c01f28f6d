/*
 * Loads purchased courseware details. The HttpRequest base class holds the request params and a
 * CourseDetail callback, and this subclass supplies a CourseExtraRequest loader, built from
 * requestType and this object, plus a new ReadCallback.
 */
package com.obdera.accmobile.course.request;

import com.obdera.accmobile.coursenew.entity.CourseDetail;
import com.obdera.accmobile.course.request2.CourseExtraRequest;
import com.obdera.framework.net.loader.RequestLoader;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.net.request.ReadCallback;

/**
 * 已购课件
 *
 */
public class CwareRequest extends HttpRequest<CourseDetail> {

    public CwareRequest(RequestParams requestType, DataCallback<CourseDetail> callback) {
        super(requestType, callback);
    }

    @Override
    public RequestLoader<CourseDetail> createLoader() {
        // The loader is typed for CourseDetail, matching the callback given to the constructor.
        return new CourseExtraRequest(requestType, this);
    }

    @Override
    public ReadCallback<CourseDetail> createReadCallback() {
        return new ReadCallback<>(0);
    }

}
