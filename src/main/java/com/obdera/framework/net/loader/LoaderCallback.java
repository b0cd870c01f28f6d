package com.obdera.framework.net.loader;

import com.obdera.framework.net.task.RequestListener;

/** Told the result of a loader (every request is one: see {@link com.obdera.framework.net.request.ReadCallback}). */
public interface LoaderCallback<S> extends RequestListener<S> {
}
