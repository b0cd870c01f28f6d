package com.obdera.framework.http.task.request;

/** A GET of a ready url (see {@link com.obdera.framework.net.request.http.HttpRequest}). */
public class RequestInfoImpl extends RequestInfo {

    public RequestInfoImpl(String url) {
        super(GET, url);
    }
}
