package com.telnofen.questionlibray.message.data.service;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.RequestParams;
import com.telnofen.questionlibray.message.loader.MessageLoader;

/**
 * Loads the Q&A notices (a GET through MessageLoader) with the params the request type holds at
 * each load, and hands the result to the callback.
 */
public class MessageDataLoader<T> {

    private final RequestParams requestType;
    private final DataCallback<T> callback;

    public MessageDataLoader(RequestParams requestType, DataCallback<T> callback) {
        this.requestType = requestType;
        this.callback = callback;
    }

    public void load() {
        new MessageLoader<T>(requestType, new ReadCallback<T>() {
            @Override
            public void onResult(DataResult<T> result) {
                callback.buildDataCallBack(result);
            }
        }, 0).execute();
    }
}
