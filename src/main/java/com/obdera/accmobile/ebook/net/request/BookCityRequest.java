package com.obdera.accmobile.ebook.net.request;

import com.obdera.accmobile.ebook.loader.CoursePriceLoader;
import com.obdera.framework.data.loader.BaseLoader;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.BaseDataRequest;
import com.obdera.framework.net.request.RequestParams;

/**
 * 请求: 书城辅导书分类, read by CourseEduTypeParser; the loader makes the call with this request as its callback.
 */
public class BookCityRequest<S> extends BaseDataRequest<S> {
    public BookCityRequest(RequestParams params, DataCallback<S> callback) {
        super(params, callback);
    }

    @Override
    public BaseLoader<S> createLoader() {
        return new CoursePriceLoader<S>(this.params, this);
    }
}
