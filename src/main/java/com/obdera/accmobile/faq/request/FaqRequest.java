/*
 * Connects FaqRequestType params to the shared HTTP request pipeline: the config is a
 * RequestConfig built with 0, and the task factory is a FaqRequestFactory given this request's
 * params, the request itself as listener, and its mode.
 */
package com.obdera.accmobile.faq.request;

import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.net.core.base.RequestConfig;
import com.obdera.framework.net.task.TaskFactory;

/**
 * 答疑相关接口请求
 *
 */
public class FaqRequest<S> extends HttpRequest<S> {

    public FaqRequest(RequestParams requestParams, DataCallback<S> dataOperate, int mode) {
        super(requestParams, dataOperate, mode);
    }

    @Override
    public RequestConfig<S> createConfig() {
        return new RequestConfig<S>(0);
    }

    @Override
    public TaskFactory<S> createTaskFactory() {
        return new FaqRequestFactory<S>(requestParams, this, mode);
    }
}
