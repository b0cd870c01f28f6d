package com.obdera.accmobile.ebook.net.request;

import com.obdera.accmobile.ebook.loader.CourseBooksLoader;
import com.obdera.framework.data.loader.BaseLoader;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.BaseDataRequest;
import com.obdera.framework.net.request.RequestParams;

/**
 * 请求: 科目下的图书列表, read by BookListParser; the loader makes the call with this request as its callback.
 */
public class BookListRequest<S> extends BaseDataRequest<S> {
    public BookListRequest(RequestParams params, DataCallback<S> callback) {
        super(params, callback);
    }

    @Override
    public BaseLoader<S> createLoader() {
        return new CourseBooksLoader<S>(this.params, this);
    }
}
