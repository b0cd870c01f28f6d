/*
 * A reusable request whose loader, GenericCourseRequest, is built from the request params, this
 * object and the request mode. This lets callers such as CourseRequests run many endpoints without
 * writing a subclass for each one.
 */
package com.obdera.accmobile.course.request;

import com.obdera.accmobile.course.request2.GenericCourseRequest;
import com.obdera.framework.net.loader.RequestLoader;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.net.request.ReadCallback;

/**
 * 通用请求，按请求模式创建加载器。
 *
 */
public class GenericRequest<T> extends HttpRequest<T> {

    /**
     * This constructor passes null to the base class as the callback.
     */
    public GenericRequest(RequestParams requestType, int reqMode) {
        super(requestType, null, reqMode);
    }

    public GenericRequest(RequestParams requestType, DataCallback<T> callback, int reqMode) {
        super(requestType, callback, reqMode);
    }

    @Override
    public RequestLoader<T> createLoader() {
        // reqMode, held by the base class, is forwarded so that the loader gets the same mode that
        // was given to the constructor.
        return new GenericCourseRequest<T>(requestType, this, reqMode);
    }

    @Override
    public ReadCallback<T> createReadCallback() {
        return new ReadCallback<>(0);
    }

}
