package com.obdera.framework.data.loader.remote;

import com.obdera.framework.net.provider.remote.BaseRequest;

/** The server call of a loader (see {@link com.obdera.framework.net.request.http.HttpRequest}). */
public class RemoteRequest extends BaseRequest {

    public RemoteRequest(int method, String url) {
        super(method, url);
    }

    public RemoteRequest(String url) {
        super(url);
    }
}
