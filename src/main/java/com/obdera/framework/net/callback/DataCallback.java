package com.obdera.framework.net.callback;

/** Receives the result of a request on the main thread. */
public interface DataCallback<T> {

    void buildDataCallBack(DataResult<T> result);
}
