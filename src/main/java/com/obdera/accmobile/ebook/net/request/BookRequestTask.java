package com.obdera.accmobile.ebook.net.request;

import com.obdera.accmobile.ebook.loader.CourseShelfLoader;
import com.obdera.framework.data.loader.BaseLoader;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.BaseDataRequest;
import com.obdera.framework.net.request.RequestParams;

/**
 * 请求: 书架: 已购图书与推荐, read by RecommendParser; the loader makes the call with this request as its callback.
 */
public class BookRequestTask<S> extends BaseDataRequest<S> {
    public BookRequestTask(RequestParams params, DataCallback<S> callback) {
        super(params, callback);
    }

    @Override
    public BaseLoader<S> createLoader() {
        return new CourseShelfLoader<S>(this.params, this);
    }
}
