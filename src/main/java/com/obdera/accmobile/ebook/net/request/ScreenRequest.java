package com.obdera.accmobile.ebook.net.request;

import com.obdera.accmobile.ebook.loader.CourseCommentLoader;
import com.obdera.framework.data.loader.BaseLoader;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.BaseDataRequest;
import com.obdera.framework.net.request.RequestParams;

/**
 * 请求: 分类筛选条件, read by FilterListParser; the loader makes the call with this request as its callback.
 */
public class ScreenRequest<S> extends BaseDataRequest<S> {
    public ScreenRequest(RequestParams params, DataCallback<S> callback) {
        super(params, callback);
    }

    @Override
    public BaseLoader<S> createLoader() {
        return new CourseCommentLoader<S>(this.params, this);
    }
}
