/*
 * Fetches a teacher year list by plugging a TeacherYearRequest loader into the HttpRequest
 * framework. The base class holds the params and callback, and this subclass creates the loader
 * from requestType and itself, plus a new ReadCallback.
 */
package com.obdera.accmobile.course.request;

import com.obdera.accmobile.course.entity.TeacherYearList;
import com.obdera.accmobile.course.request2.TeacherYearRequest;
import com.obdera.framework.net.loader.RequestLoader;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.net.request.ReadCallback;

/**
 * 获取老师年份列表信息
 *
 */
public class CourseMessageRequest extends HttpRequest<TeacherYearList> {

    public CourseMessageRequest(RequestParams type, DataCallback<TeacherYearList> callback) {
        super(type, callback);
    }

    @Override
    public RequestLoader<TeacherYearList> createLoader() {
        return new TeacherYearRequest(requestType, this);
    }

    @Override
    public ReadCallback<TeacherYearList> createReadCallback() {
        // Each call builds a new ReadCallback instead of reusing a stored one.
        return new ReadCallback<>(0);
    }
}
