package com.obdera.framework.http.request.core;

/**
 * A ready url for a request to GET.
 */
public class StringUrlProvider extends UrlProvider {

    private final String url;

    public StringUrlProvider(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
