package com.obdera.framework.data.request.http;

/** A GET of the url (see {@link com.obdera.framework.net.request.http.HttpRequest}). */
public class GetDataRequest extends DataRequest {

    public GetDataRequest(int method, String url) {
        super(method, url);
    }

    public GetDataRequest(String url) {
        super(GET, url);
    }
}
