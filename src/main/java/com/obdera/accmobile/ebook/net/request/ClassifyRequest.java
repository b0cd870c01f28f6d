package com.obdera.accmobile.ebook.net.request;

import com.obdera.accmobile.ebook.loader.CourseInfoLoader;
import com.obdera.framework.data.loader.BaseLoader;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.BaseDataRequest;
import com.obdera.framework.net.request.RequestParams;

/**
 * 请求: 免费好书分类、分类图书、图书详情及评论, read by BookRequestParser; the loader makes the call with this request as its callback.
 */
public class ClassifyRequest<S> extends BaseDataRequest<S> {
    public ClassifyRequest(RequestParams params, DataCallback<S> callback) {
        super(params, callback);
    }

    @Override
    public BaseLoader<S> createLoader() {
        return new CourseInfoLoader<S>(this.params, this);
    }
}
