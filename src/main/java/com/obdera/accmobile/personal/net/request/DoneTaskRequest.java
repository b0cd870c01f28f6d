package com.obdera.accmobile.personal.net.request;

import com.obdera.accmobile.personal.request.RewardsTaskRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.RequestParams;

/** RewardsTaskRequest under the name its loader uses: the tasks done but not yet claimed, read by RewardsTaskParser. */
public class DoneTaskRequest<S> extends RewardsTaskRequest<S> {

    public DoneTaskRequest(RequestParams requestParams, ReadCallback<S> readCallback) {
        super(requestParams, readCallback);
    }
}
