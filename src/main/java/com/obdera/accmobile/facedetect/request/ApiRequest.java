/*
 * Connects a RequestParams action and a DataCallback to the face networking layer. createExecutor
 * supplies a FaceRequest built from the params, this request and its flag, and createResult
 * supplies a ReadCallback constructed with 0.
 */
package com.obdera.accmobile.facedetect.request;

import com.obdera.accmobile.facedetect.net.request.FaceRequest;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.executor.RequestExecutor;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.net.request.ReadCallback;

/**
 * 功能：人脸识别请求类
 *
 */
public class ApiRequest<T> extends HttpRequest<T> {
    public ApiRequest(RequestParams params, DataCallback<T> dataCallback, int flag) {
        super(params, dataCallback, flag);
    }

    @Override
    public RequestExecutor<T> createExecutor() {
        return new FaceRequest<>(params, this,
                flag);
    }

    @Override
    public ReadCallback<T> createResult() {
        return new ReadCallback<>(0);
    }
}
