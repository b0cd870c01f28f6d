/*
 * Wraps chapter-list loading for any result type S. The HttpRequest base keeps the params and
 * callback, and this subclass returns a ChapterListRequest loader of the same type, built from
 * requestType and itself, plus a new ReadCallback.
 */
package com.obdera.accmobile.course.request;

import com.obdera.accmobile.course.request2.ChapterListRequest;
import com.obdera.framework.net.loader.RequestLoader;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.net.request.ReadCallback;

/**
 * 章节列表的请求封装类
 */
public class ListRequest<S> extends HttpRequest<S> {

    public ListRequest(RequestParams requestType, DataCallback<S> callback) {
        super(requestType, callback);
    }

    @Override
    public RequestLoader<S> createLoader() {
        return new ChapterListRequest<>(requestType, this);
    }

    @Override
    public ReadCallback<S> createReadCallback() {
        return new ReadCallback<S>(0);
    }
}
