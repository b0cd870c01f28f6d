/*
 * Sets up the request for course progress details. ApiRequestBuilder turns the params into the
 * URL, and CourseProcessDetailsParser uses Gson to map the whole JSON reply onto one
 * CourseProcessDetailsResponse. That single object is handed back as the only item of a list.
 */
package com.obdera.accmobile.jijiao.factory;

import com.obdera.accmobile.jijiao.parser.CourseProcessDetailsParser;
import com.obdera.accmobile.jijiao.request.ApiRequestBuilder;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.core.BaseFactory;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.core.cache.CacheHandler;
import com.obdera.framework.net.core.result.ResultHandler;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.net.core.base.DefaultRequestConfig;
import com.obdera.framework.net.core.base.RequestConfig;

public class CourseProcessDetailsRequest<S> extends BaseFactory<S> {
    public CourseProcessDetailsRequest(RequestParams params, ReadCallback<S> callback) {
        super(params, callback);
    }

    @Override
    public RequestConfig createRequestConfig() {
        // The config wraps URL ApiRequestBuilder.getUrl builds for these params.
        DefaultRequestConfig config = new DefaultRequestConfig(ApiRequestBuilder.getInstance()
                .getUrl(this.params));
        return config;
    }

    @Override
    public ResultHandler<S> createResultHandler() {
        // Returns null: no ResultHandler is supplied for this request.
        return null;
    }

    @Override
    public CacheHandler createCacheHandler() {
        // Returns null, so these replies get no CacheHandler.
        return null;
    }

    @Override
    public BaseParser<S> createParser() {
        // Gson errors are caught inside the parser, so a bad reply gives an empty list rather than
        // an exception.
        return new CourseProcessDetailsParser<S>();
    }
}
