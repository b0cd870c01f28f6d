package com.obdera.accmobile.coursefree.request.task;

import com.obdera.accmobile.coursefree.request.parser.CourseListParser;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.RequestParams;

/** The classes or the description of a subject, read as course rows by CourseListParser. */
public class CourseFreeRequest<S> extends GenericRequest<S> {

    public CourseFreeRequest(RequestParams params, DataCallback<S> callback) {
        super(params, callback);
    }

    @Override
    public Object createParser() {
        return new CourseListParser<S>();
    }
}
