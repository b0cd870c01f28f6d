package com.obdera.accmobile.personal.net.request;

import com.obdera.accmobile.personal.request.ResultRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.RequestParams;

/** ResultRequest under the name its loader uses: claiming a task's experience, read by ResultParser. */
public class ProgressRequest<S> extends ResultRequest<S> {

    public ProgressRequest(RequestParams requestParams, ReadCallback<S> readCallback) {
        super(requestParams, readCallback);
    }
}
