package com.obdera.framework.net.task.part;

import com.obdera.framework.data.loader.remote.RemoteParser;

/** A parser of a task's answer (see {@link RemoteParser}). */
public class TaskParser<S> extends RemoteParser<S> {
}
