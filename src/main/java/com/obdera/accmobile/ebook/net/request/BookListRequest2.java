package com.obdera.accmobile.ebook.net.request;

import com.obdera.accmobile.ebook.loader.CourseCacheLoader;
import com.obdera.framework.data.loader.BaseLoader;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.BaseDataRequest;
import com.obdera.framework.net.request.RequestParams;

/**
 * 请求: 书城首页、分类及分类图书列表 (EbookApiType), read by EBookParser; the loader makes the call with this request as its callback.
 */
public class BookListRequest2<S> extends BaseDataRequest<S> {
    public BookListRequest2(RequestParams params, DataCallback<S> callback) {
        super(params, callback);
    }

    @Override
    @SuppressWarnings("unchecked")
    public BaseLoader<S> createLoader() {
        return new CourseCacheLoader(this.params, this, 0);
    }
}
