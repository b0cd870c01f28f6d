package com.obdera.accmobile.home.net.request;

import com.obdera.accmobile.home.display.ColumnListParser;
import com.obdera.framework.base.url.RequestType;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.core.base.BaseParser;

/** 栏目请求（一级到四级栏目）: the answer is read by ColumnListParser, which also stores the columns. */
public class ColumnRequest<S> extends DataRequest<S> {

    public ColumnRequest(RequestType requestType, DataCallback<S> callback) {
        super(requestType, callback);
    }

    public ColumnRequest(RequestType requestType, DataCallback<S> callback, int method) {
        super(requestType, callback, method);
    }

    @Override
    protected BaseParser<S> createParser() {
        return new ColumnListParser<S>();
    }
}
