package com.obdera.framework.net.data;

import com.obdera.framework.net.callback.DataCallback;

/** Receives the result of a request on the main thread (see {@link DataCallback}). */
public interface DataCallBack<S> extends DataCallback<S> {
}
