package com.obdera.framework.http.request;

import com.obdera.framework.net.request.HttpStringRequest;

import java.util.Map;

/** A task made of one HTTP call with a text answer (see {@link HttpStringRequest}); request() sends it. */
public class BaseTask extends HttpStringRequest {

    public BaseTask(int method, String url, Map<String, String> params) {
        super(method, url, params);
    }

    public void request() {
        execute();
    }
}
