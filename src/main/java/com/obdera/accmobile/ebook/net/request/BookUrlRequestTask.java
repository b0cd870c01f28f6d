package com.obdera.accmobile.ebook.net.request;

import com.obdera.accmobile.ebook.loader.CourseDetailLoader;
import com.obdera.framework.data.loader.BaseLoader;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.BaseDataRequest;
import com.obdera.framework.net.request.RequestParams;

/**
 * 请求: 已购图书的下载地址, read by EbookListParser; the loader makes the call with this request as its callback.
 */
public class BookUrlRequestTask<S> extends BaseDataRequest<S> {
    public BookUrlRequestTask(RequestParams params, DataCallback<S> callback) {
        super(params, callback);
    }

    @Override
    public BaseLoader<S> createLoader() {
        return new CourseDetailLoader<S>(this.params, this);
    }
}
