package com.obdera.framework.data.loader;

import com.obdera.framework.net.callback.DataCallback;

/** Receives the result of a request on the main thread (see {@link DataCallback}). */
public interface BuildCallback<S> extends DataCallback<S> {
}
