package com.obdera.accmobile.personal.util;

/**
 * A request's result: the same contract as ResultCallback, under the name its callers use.
 */
public interface StringListener<T> extends ResultCallback<T> {

    /** A failure, under the name some callers implement (onFailure hands it on). */
    default void onError(String msg) {
    }

    @Override
    default void onFailure(String msg) {
        onError(msg);
    }
}
