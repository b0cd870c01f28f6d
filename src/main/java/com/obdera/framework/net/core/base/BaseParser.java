package com.obdera.framework.net.core.base;

import com.obdera.framework.net.request.http.ResponseParser;

/** A parser of a request's answer (see {@link com.obdera.framework.data.loader.remote.RemoteParser}). */
public class BaseParser<S> extends ResponseParser<S> {
}
