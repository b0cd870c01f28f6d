package com.obdera.framework.net.task.http;

import com.obdera.framework.net.task.HttpTask;

/** A POST to the url; the form is what getParams (or getPostParams) gives (see {@link com.obdera.framework.net.request.http.HttpRequest}). */
public class PostTask extends HttpTask {

    public PostTask(String url) {
        super(POST, url);
    }
}
