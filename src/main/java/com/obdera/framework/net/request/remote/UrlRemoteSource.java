package com.obdera.framework.net.request.remote;

/** A GET of a ready url (see {@link com.obdera.framework.net.request.http.HttpRequest}). */
public class UrlRemoteSource extends RemoteSource {

    public UrlRemoteSource(String url) {
        super(GET, url);
    }
}
