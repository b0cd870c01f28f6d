package com.obdera.framework.net.task;

/** Told the result of a task (see {@link RequestListener}). */
public interface TaskListener<S> extends RequestListener<S> {
}
