package com.obdera.framework.http.request.builder;

import com.obdera.framework.net.core.base.BaseParser;

/** A parser of a request's answer (see {@link com.obdera.framework.data.loader.remote.RemoteParser}). */
public class ResultParser<S> extends BaseParser<S> {
}
