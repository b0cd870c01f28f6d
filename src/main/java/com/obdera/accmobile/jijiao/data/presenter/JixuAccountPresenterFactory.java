package com.obdera.accmobile.jijiao.data.presenter;

import com.obdera.accmobile.jijiao.factory.JixuAccountRequest;
import com.obdera.framework.data.param.RequestParams;
import com.obdera.framework.data.presenter.BasePresenterFactory;
import com.obdera.framework.data.presenter.DataCallback;
import com.obdera.framework.data.presenter.DataResult;
import com.obdera.framework.data.request.BaseRequest;

/**
 * Links JixuAccountRequest to the generic presenter. The request gets this factory as its callback
 * target, and each result is a DataResult built with 0.
 */
public class JixuAccountPresenterFactory<S> extends BasePresenterFactory<S> {

    public JixuAccountPresenterFactory(RequestParams params, DataCallback<S> result) {
        super(params, result);
    }

    @Override
    public BaseRequest<S> createRequest() {
        return new JixuAccountRequest<>(params, this);
    }

    @Override
    public DataResult<S> createResult() {
        return new DataResult<>(0);
    }
}
