package com.obdera.framework.net.core.result;

import com.obdera.framework.net.core.base.BaseParser;

/** A parser of a request's answer (see {@link com.obdera.framework.data.loader.remote.RemoteParser}). */
public class ResultHandler<S> extends BaseParser<S> {
}
