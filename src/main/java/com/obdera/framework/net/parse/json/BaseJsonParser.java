package com.obdera.framework.net.parse.json;

import com.obdera.framework.net.core.base.BaseParser;

/** A parser of a JSON answer (see {@link com.obdera.framework.data.loader.remote.RemoteParser}). */
public class BaseJsonParser extends BaseParser {
}
