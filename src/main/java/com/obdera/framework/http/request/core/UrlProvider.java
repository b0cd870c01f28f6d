package com.obdera.framework.http.request.core;

/**
 * Gives the url a request GETs (see StringUrlProvider).
 */
public class UrlProvider {

    public String getUrl() {
        return null;
    }
}
