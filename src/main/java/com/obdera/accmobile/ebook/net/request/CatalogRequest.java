package com.obdera.accmobile.ebook.net.request;

import com.obdera.accmobile.ebook.loader.CourseOrderLoader;
import com.obdera.framework.data.loader.BaseLoader;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.BaseDataRequest;
import com.obdera.framework.net.request.RequestParams;

/**
 * 请求: 图书目录, read by GbkListParser; the loader makes the call with this request as its callback.
 */
public class CatalogRequest<S> extends BaseDataRequest<S> {
    public CatalogRequest(RequestParams params, DataCallback<S> callback) {
        super(params, callback);
    }

    @Override
    public BaseLoader<S> createLoader() {
        return new CourseOrderLoader<S>(this.params, this);
    }
}
