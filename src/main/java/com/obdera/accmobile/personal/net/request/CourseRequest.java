package com.obdera.accmobile.personal.net.request;

import com.obdera.accmobile.personal.request.VipRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.RequestParams;

/** VipRequest under the name its loader uses: the member home page (MYINFO_URL), read by VipParser. */
public class CourseRequest<S> extends VipRequest<S> {

    public CourseRequest(RequestParams requestParams, ReadCallback<S> readCallback) {
        super(requestParams, readCallback);
    }
}
