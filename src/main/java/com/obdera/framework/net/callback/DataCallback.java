package com.obdera.framework.net.callback;

import com.obdera.framework.net.task.TaskListener;

/** Receives the result of a request on the main thread. */
public interface DataCallback<T> extends TaskListener<T> {

    void buildDataCallBack(DataResult<T> result);

    /** As a task's listener: the result goes to {@link #buildDataCallBack}. */
    @Override
    default void onResult(DataResult<T> result) {
        buildDataCallBack(result);
    }
}
