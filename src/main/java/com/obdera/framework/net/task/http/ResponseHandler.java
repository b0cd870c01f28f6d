package com.obdera.framework.net.task.http;

import com.obdera.framework.net.core.base.BaseParser;

/** A parser of a request's answer (see {@link com.obdera.framework.data.loader.remote.RemoteParser}). */
public class ResponseHandler<S> extends BaseParser<S> {
}
