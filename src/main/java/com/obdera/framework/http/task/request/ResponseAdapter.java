package com.obdera.framework.http.task.request;

import com.obdera.framework.net.task.part.TaskParser;

/** A parser of a task's answer (see {@link com.obdera.framework.data.loader.remote.RemoteParser}). */
public class ResponseAdapter<S> extends TaskParser<S> {
}
