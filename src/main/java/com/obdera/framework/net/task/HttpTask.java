package com.obdera.framework.net.task;

import com.obdera.framework.net.request.http.NetRequest;

/** The call a task makes (see {@link com.obdera.framework.net.request.http.HttpRequest}). */
public class HttpTask extends NetRequest {

    public HttpTask(int method, String url) {
        super(method, url);
    }

    public HttpTask(String url) {
        super(url);
    }
}
