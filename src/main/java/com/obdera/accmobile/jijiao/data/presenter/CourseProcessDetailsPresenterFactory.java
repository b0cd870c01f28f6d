/*
 * Ties BasePresenterFactory to CourseProcessDetailsRequest: createRequest builds that request from
 * the inherited params and this factory, and createResult starts each result as a DataResult built
 * with 0.
 */
package com.obdera.accmobile.jijiao.data.presenter;

import com.obdera.accmobile.jijiao.factory.CourseProcessDetailsRequest;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.data.presenter.BasePresenterFactory;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.BaseRequest;

public class CourseProcessDetailsPresenterFactory<S> extends BasePresenterFactory<S> {

    public CourseProcessDetailsPresenterFactory(RequestParams params, DataCallback<S> result) {
        super(params, result);
    }

    @Override
    public BaseRequest<S> createRequest() {
        // params is the inherited field set by the constructor's super call, so it must be
        // supplied there.
        return new CourseProcessDetailsRequest<>(params, this);
    }

    @Override
    public DataResult<S> createResult() {
        return new DataResult<>(0);
    }
}
