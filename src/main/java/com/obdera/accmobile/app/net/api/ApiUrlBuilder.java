package com.obdera.accmobile.app.net.api;

import com.obdera.accmobile.app.http.api.ApiUrlManager;
import com.obdera.framework.net.request.RequestParams;

/**
 * Builds an app-service address with its signed query (see ApiUrlManager).
 */
public class ApiUrlBuilder extends ApiUrlManager {

    public String getUrl(RequestParams endpoint) {
        return buildUrl(endpoint);
    }
}
