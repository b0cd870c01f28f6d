package com.obdera.accmobile.personal.util;

/**
 * A request's result: the same contract as ResultCallback, under the name its callers use.
 */
public interface RequestCallback<T> extends ResultCallback<T> {
}
