package com.obdera.accmobile.ebook.net.request;

import com.obdera.accmobile.ebook.loader.CourseListLoader;
import com.obdera.framework.data.loader.BaseLoader;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.BaseDataRequest;
import com.obdera.framework.net.request.RequestParams;

/**
 * 请求: 图书详情, read by BookDetailParser; the loader makes the call with this request as its callback.
 */
public class BookDetailsRequest<S> extends BaseDataRequest<S> {
    public BookDetailsRequest(RequestParams params, DataCallback<S> callback) {
        super(params, callback);
    }

    @Override
    public BaseLoader<S> createLoader() {
        return new CourseListLoader<S>(this.params, this);
    }
}
