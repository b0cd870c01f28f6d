package com.obdera.accmobile.home.net.request;

import com.obdera.accmobile.home.display.PictureListParser;
import com.obdera.accmobile.home.url.WebcastUrlFactory;
import com.obdera.framework.base.url.RequestType;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.core.base.BaseParser;

/** 轮播图请求: a live-class address (WebcastUrlFactory), read by PictureListParser. */
public class BannerRequest<S> extends DataRequest<S> {

    public BannerRequest(RequestType requestType, DataCallback<S> callback) {
        super(requestType, callback);
    }

    @Override
    protected String buildUrl() {
        return WebcastUrlFactory.getInstance().getUrl(requestType);
    }

    @Override
    protected BaseParser<S> createParser() {
        return new PictureListParser<S>();
    }
}
