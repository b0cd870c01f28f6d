package com.obdera.accmobile.exam.loader;

/**
 * What a local exam query hands over: the rows it read, typed as the request asked for them.
 */
public class ResultHandler<S> {
}
