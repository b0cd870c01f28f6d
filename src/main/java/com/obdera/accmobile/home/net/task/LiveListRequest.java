package com.obdera.accmobile.home.net.task;

import com.obdera.accmobile.home.display.LiveCourseListParser;
import com.obdera.accmobile.home.net.request.DataRequest;
import com.obdera.accmobile.home.url.WebcastUrlFactory;
import com.obdera.framework.base.url.RequestType;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.core.base.BaseParser;

/** 直播课列表请求: a live-class address (WebcastUrlFactory), read by LiveCourseListParser. */
public class LiveListRequest<S> extends DataRequest<S> {

    public LiveListRequest(RequestType requestType, DataCallback<S> callback) {
        super(requestType, callback);
    }

    @Override
    protected String buildUrl() {
        return WebcastUrlFactory.getInstance().getUrl(requestType);
    }

    @Override
    protected BaseParser<S> createParser() {
        return new LiveCourseListParser<S>();
    }
}
