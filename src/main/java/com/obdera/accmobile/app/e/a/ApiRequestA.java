package com.obdera.accmobile.app.e.a;

import com.obdera.accmobile.app.http.request.DispatchRequest;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.RequestParams;

/**
 * The app-service request whose answer DispatchParser reads (activity date, patch), under the
 * name the splash and main screen use.
 */
public class ApiRequestA<S> extends DispatchRequest<S> {

    public ApiRequestA(RequestParams endpoint, DataCallback<S> callback) {
        super(endpoint, callback);
    }
}
