package com.obdera.accmobile.home.net.request;

import com.obdera.accmobile.home.display.NewsListParser;
import com.obdera.framework.base.url.RequestType;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.core.base.BaseParser;

/** 资讯内容请求: the answer's newsContentList is read by NewsListParser. */
public class ContentRequestTask<S> extends DataRequest<S> {

    public ContentRequestTask(RequestType requestType, DataCallback<S> callback) {
        super(requestType, callback);
    }

    @Override
    protected BaseParser<S> createParser() {
        return new NewsListParser<S>();
    }
}
