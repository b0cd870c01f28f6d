package com.obdera.accmobile.personal.net.request;

import com.obdera.accmobile.personal.request.MessageRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.RequestParams;

/** MessageRequest under the name its loader uses: the user's latest activity (MYSTATE_URL), read by MessageParser. */
public class ScoreRequest<S> extends MessageRequest<S> {

    public ScoreRequest(RequestParams requestParams, ReadCallback<S> readCallback) {
        super(requestParams, readCallback);
    }
}
