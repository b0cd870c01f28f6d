package com.obdera.accmobile.coursefree.request.task;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.RequestParams;

/** The majors and subjects of a category (categoryID). */
public class MajorSubjectRequest extends GenericRequest {

    public MajorSubjectRequest(RequestParams params, DataCallback callback) {
        super(params, callback);
    }
}
