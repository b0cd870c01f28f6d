/*
 * Binds a daily practice request to DayTestLoader. The framework calls createConfig and
 * createLoader, and the loader reports back through this request, which is passed in as its
 * callback.
 */
package com.obdera.accmobile.daytest.request;

import com.obdera.accmobile.daytest.loader.DayTestLoader;
import com.obdera.accmobile.exam.entity.ExamQuestion;
import com.obdera.framework.net.loader.DataLoader;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.net.core.base.RequestConfig;
import com.obdera.framework.net.request.RequestParams;

/**
 * 每日一练题目数据请求类
 * 
 */
public class DayTestRequest extends HttpRequest<ExamQuestion> {
    public DayTestRequest(RequestParams requestParams,
	    DataCallback<ExamQuestion> callback) {
	super(requestParams, callback);
    }

    @Override
    public RequestConfig<ExamQuestion> createConfig() {
	return new RequestConfig<>(0);
    }


    @Override
    public DataLoader<ExamQuestion> createLoader() {
	// params is the field inherited from HttpRequest and set from requestParams by the superclass
	// constructor.
	return new DayTestLoader(params, this);
    }


}
