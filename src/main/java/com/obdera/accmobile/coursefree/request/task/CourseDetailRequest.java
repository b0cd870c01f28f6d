package com.obdera.accmobile.coursefree.request.task;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.RequestParams;

/** The course detail of a subject (courseID, eduSubjectID, subjectID). */
public class CourseDetailRequest extends GenericRequest {

    public CourseDetailRequest(RequestParams params, DataCallback callback) {
        super(params, callback);
    }
}
