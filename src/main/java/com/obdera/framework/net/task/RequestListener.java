package com.obdera.framework.net.task;

import com.obdera.framework.net.callback.DataResult;

/** Told the result of a task (every request is one: see {@link com.obdera.framework.net.request.ReadCallback}). */
public interface RequestListener<S> {

    void onResult(DataResult<S> result);
}
