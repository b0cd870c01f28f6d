package com.obdera.accmobile.ebook.net.request;

import com.obdera.accmobile.ebook.loader.CourseStatusLoader;
import com.obdera.framework.data.loader.BaseLoader;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.BaseDataRequest;
import com.obdera.framework.net.request.RequestParams;

/**
 * 请求: 辅导书科目, read by CourseEduSubjectParser; the loader makes the call with this request as its callback.
 */
public class SubjectRequest<S> extends BaseDataRequest<S> {
    public SubjectRequest(RequestParams params, DataCallback<S> callback) {
        super(params, callback);
    }

    @Override
    public BaseLoader<S> createLoader() {
        return new CourseStatusLoader<S>(this.params, this);
    }
}
