package com.obdera.framework.net.request.http;

import com.obdera.framework.http.task.request.ResponseAdapter;

/** A parser of a request's answer (see {@link RemoteParser}). */
public class ResponseParser<S> extends ResponseAdapter<S> {
}
