package com.obdera.framework.net.task.http;

import com.obdera.framework.net.task.HttpTask;

/** A GET of the url (see {@link com.obdera.framework.net.request.http.HttpRequest}). */
public class GetTask extends HttpTask {

    public GetTask(String url) {
        super(GET, url);
    }
}
