package com.obdera.accmobile.app.e.a;

import com.obdera.accmobile.app.http.request.ActivityInfoRequest;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.RequestParams;

/**
 * The app-service request whose answer ActivityInfoParser reads (activity type), under the name
 * the splash uses.
 */
public class ApiRequestB<S> extends ActivityInfoRequest<S> {

    public ApiRequestB(RequestParams endpoint, DataCallback<S> callback) {
        super(endpoint, callback);
    }
}
