package com.obdera.accmobile.app.http.request;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.RequestParams;

/**
 * The device-list request (see AppListRequest) under the name the safety screen uses.
 */
public class AppRequest<S> extends AppListRequest<S> {

    public AppRequest(RequestParams endpoint, DataCallback<S> callback) {
        super(endpoint, callback);
    }
}
