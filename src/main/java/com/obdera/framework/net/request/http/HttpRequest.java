package com.obdera.framework.net.request.http;

import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP call a request makes: method (0 GET, 1 POST), url, the query parameters of a GET
 * (getParams) and the form of a POST (getPostParams). A request type builds one in its
 * createRequest; anonymous subclasses fill the parameters by overriding the getters.
 */
public class HttpRequest {

    public static final int GET = 0;
    public static final int POST = 1;

    protected int method;
    protected String url;
    protected Map<String, String> params;

    public HttpRequest(int method, String url) {
        this.method = method;
        this.url = url;
    }

    public HttpRequest(String url) {
        this(GET, url);
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getParams() {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setQueryParams(Map<String, String> params) {
        this.params = params;
    }

    /** The form a POST sends: the parameters unless a subclass gives others. */
    public Map<String, String> getPostParams() {
        return getParams();
    }
}
