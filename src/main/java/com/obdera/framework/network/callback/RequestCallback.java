package com.obdera.framework.network.callback;

import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;

/** Receives a request's result as a {@link RequestResult}, on the main thread. */
public interface RequestCallback<S> extends DataCallback<S> {

    void buildDataCallBack(RequestResult<S> result);

    @Override
    default void buildDataCallBack(DataResult<S> result) {
        buildDataCallBack(RequestResult.of(result));
    }
}
