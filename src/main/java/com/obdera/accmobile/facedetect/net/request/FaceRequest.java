/*
 * Builds face requests on the shared BaseRequest flow. It picks the HTTP method from the type
 * passed in, gets the URL and parameters from FaceApiManager, and hands replies to
 * FaceResultParser.
 */
package com.obdera.accmobile.facedetect.net.request;

import com.obdera.accmobile.facedetect.api.FaceApiManager;
import com.obdera.accmobile.facedetect.net.parser.FaceResultParser;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.data.request.cache.CacheStrategy;
import com.obdera.framework.data.request.error.ErrorHandler;
import com.obdera.framework.http.request.builder.GetRequestBuilder;
import com.obdera.framework.http.request.builder.PostRequestBuilder;
import com.obdera.framework.net.request.http.NetRequest;
import com.obdera.framework.http.request.builder.ResultParser;

import java.util.Map;

public class FaceRequest<T> extends BaseRequest<T> {

    /**
     * 0 selects a GET whose parameters go in the URL. Any other value selects a POST.
     */
    private int type;

    public FaceRequest(RequestParams params, ReadCallback<T> callback, int type) {
        super(params, callback);
        this.type = type;
    }

    @Override
    public NetRequest buildRequest() {
        if (this.type == 0)
            return new GetRequestBuilder(FaceApiManager.getInstance().buildUrl(this.requestParams));
        else
            return new PostRequestBuilder(FaceApiManager.getInstance().buildFaceUrl(this.requestParams)) {
                @Override
                public Map<String, String> getParams() {
                    // The form body is built from requestParams each time the builder asks for it,
                    // not when the request object is created.
                    return FaceApiManager.getInstance().buildParams(FaceRequest.this.requestParams);
                }
            };
    }

    @Override
    public ResultParser<T> createParser() {
        return new FaceResultParser<>();
    }

    @Override
    public ErrorHandler<T> createErrorHandler() {
        return null;
    }

    @Override
    public CacheStrategy createCacheStrategy() {
        return null;
    }
}
