package com.obdera.framework.net.task.part;

/** A GET of a ready url (see {@link com.obdera.framework.net.request.http.HttpRequest}). */
public class SimpleTaskRequest extends TaskRequest {

    public SimpleTaskRequest(String url) {
        super(GET, url);
    }
}
