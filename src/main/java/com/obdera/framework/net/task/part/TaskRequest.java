package com.obdera.framework.net.task.part;

import com.obdera.framework.net.request.http.NetRequest;

/** The call a task makes (see {@link com.obdera.framework.net.request.http.HttpRequest}). */
public class TaskRequest extends NetRequest {

    public TaskRequest(int method, String url) {
        super(method, url);
    }

    public TaskRequest(String url) {
        super(url);
    }
}
