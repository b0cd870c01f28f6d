package com.telnofen.questionlibray.topic.request.presenter;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.RequestParams;
import com.telnofen.questionlibray.topic.request.TopicRequest;

/**
 * Runs a topic request (type 0 GET, other POST) and hands each result to the callback. Each run
 * sends the params its request type holds at that moment.
 */
public class DataRequestPresenter<T> {

    private final RequestParams params;
    private final DataCallback<T> callback;
    private final int type;
    private TopicRequest<T> request;

    public DataRequestPresenter(RequestParams params, DataCallback<T> callback, int type) {
        this.params = params;
        this.callback = callback;
        this.type = type;
    }

    public void request() {
        request = new TopicRequest<T>(params, new ReadCallback<T>() {
            @Override
            public void onResult(DataResult<T> result) {
                callback.buildDataCallBack(result);
            }
        }, type);
        request.execute();
    }

}
