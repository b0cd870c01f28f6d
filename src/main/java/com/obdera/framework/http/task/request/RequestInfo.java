package com.obdera.framework.http.task.request;

import com.obdera.framework.net.request.http.NetRequest;

/** The call a task makes (see {@link com.obdera.framework.net.request.http.HttpRequest}). */
public class RequestInfo extends NetRequest {

    public RequestInfo(int method, String url) {
        super(method, url);
    }

    public RequestInfo(String url) {
        super(url);
    }
}
