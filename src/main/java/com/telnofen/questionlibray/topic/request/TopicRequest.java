/*
 * Builds the HTTP request for a topic call. The type given at construction chooses GET or POST,
 * URLs and parameters come from the shared TopicApi, and responses go to a new
 * TopicResponseHandler.
 */
package com.telnofen.questionlibray.topic.request;

import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.cache.CacheLoader;
import com.obdera.framework.net.core.base.RequestConfig;
import com.obdera.framework.net.request.http.GetRequest;
import com.obdera.framework.net.request.http.HttpRequest;
import com.obdera.framework.net.request.http.PostRequest;
import com.obdera.framework.net.request.http.ResponseParser;
import com.telnofen.questionlibray.topic.api.TopicApi;
import com.telnofen.questionlibray.topic.parser.TopicResponseHandler;

import java.util.Map;

/**
 * 话题相关的请求
 */

public class TopicRequest<T> extends BaseRequest<T>{
    private int type;
    public TopicRequest(RequestParams requestParams, ReadCallback<T> readCallback, int type) {
        super(requestParams, readCallback);
        this.type = type;
    }

    @Override
    public HttpRequest getRequest() {
        /*type为0时发GET请求，否则发POST请求*/
        if (type == 0) {
            // For GET, every parameter, including the pkey, is carried in the URL query string.
            return new GetRequest(TopicApi.getInstance().getUrl(requestParams));
        }
        // The POST body is built through getParams, so buildParams runs and signs with a fresh
        // time only when getParams is called, not when the request is created.
        return new PostRequest(TopicApi.getInstance().getPostUrl(requestParams)) {
            @Override
            public Map<String, String> getParams() {
                return TopicApi.getInstance().buildParams(TopicRequest.this.requestParams);
            }
        };
    }

    @Override
    public CacheLoader<T> getCacheLoader() {
        return null;
    }

    @Override
    public RequestConfig getConfig() {
        return null;
    }

    @Override
    public ResponseParser<T> getParser() {
        return new TopicResponseHandler<T>();
    }
}
