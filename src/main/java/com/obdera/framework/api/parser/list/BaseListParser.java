package com.obdera.framework.api.parser.list;

import com.obdera.framework.net.core.base.BaseParser;

/** A parser of a list answer (see {@link com.obdera.framework.data.loader.remote.RemoteParser}). */
public class BaseListParser<S> extends BaseParser<S> {
}
