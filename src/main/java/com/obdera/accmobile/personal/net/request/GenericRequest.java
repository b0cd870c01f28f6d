package com.obdera.accmobile.personal.net.request;

import com.obdera.accmobile.personal.request.DayTaskRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.RequestParams;

/** DayTaskRequest under the name its loader uses: the daily and the recommended tasks, read by DayTaskParser. */
public class GenericRequest<S> extends DayTaskRequest<S> {

    public GenericRequest(RequestParams requestParams, ReadCallback<S> readCallback) {
        super(requestParams, readCallback);
    }
}
