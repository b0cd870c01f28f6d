package com.obdera.framework.net.request.http;

import com.obdera.framework.data.loader.remote.RemoteParser;

/** A parser of a request's answer (see {@link RemoteParser}). */
public class ResponseParser<S> extends RemoteParser<S> {
}
