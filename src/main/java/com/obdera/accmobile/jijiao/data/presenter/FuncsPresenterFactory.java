/*
 * Ties BasePresenterFactory to FuncsRequest: createRequest builds that request from the inherited
 * params and this factory, and createResult starts each result as a DataResult built with 0.
 */
package com.obdera.accmobile.jijiao.data.presenter;

import com.obdera.accmobile.jijiao.factory.FuncsRequest;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.data.presenter.BasePresenterFactory;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.BaseRequest;

public class FuncsPresenterFactory<S> extends BasePresenterFactory<S> {

    public FuncsPresenterFactory(RequestParams params, DataCallback<S> result) {
        super(params, result);
    }

    @Override
    public BaseRequest<S> createRequest() {
        // params is the inherited field set by the constructor's super call.
        return new FuncsRequest<>(params, this);
    }

    @Override
    public DataResult<S> createResult() {
        return new DataResult<>(0);
    }
}
