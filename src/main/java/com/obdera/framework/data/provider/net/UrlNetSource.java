package com.obdera.framework.data.provider.net;

/** A GET of a ready url (see {@link com.obdera.framework.net.request.http.HttpRequest}). */
public class UrlNetSource extends BaseNetSource {

    public UrlNetSource(String url) {
        super(GET, url);
    }
}
