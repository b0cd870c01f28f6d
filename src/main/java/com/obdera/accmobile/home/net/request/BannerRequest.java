package com.obdera.accmobile.home.net.request;

import com.obdera.accmobile.home.display.PictureListParser;
import com.obdera.accmobile.home.url.WebcastUrlFactory;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.core.request.BaseTask;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.http.task.builder.ParamsBuilder;
import com.obdera.framework.data.request.cache.CacheStrategy;
import com.obdera.framework.http.task.request.RequestInfo;
import com.obdera.framework.http.task.request.RequestInfoImpl;
import com.obdera.framework.http.task.request.ResponseAdapter;

/**
 * Task whose request URL is built by WebcastUrlFactory from the params passed in, and whose
 * response is read by PictureListParser.
 */
public class BannerRequest<S> extends BaseTask<S> {
    public BannerRequest(RequestParams params, ReadCallback<S> callback) {
        super(params, callback);
    }

    @Override
    public RequestInfo createRequest() {
        // The whole request is carried by the URL derived from params, since createParams
        // contributes nothing.
        return new RequestInfoImpl(WebcastUrlFactory.getInstance().getUrl(params));
    }

    @Override
    public CacheStrategy<S> createCache() {
        // Returns null, so this task supplies no cache strategy of its own.
        return null;
    }

    @Override
    public ParamsBuilder createParams() {
        return null;
    }

    @Override
    public ResponseAdapter<S> createAdapter() {
        return new PictureListParser<>();
    }

}
