package com.obdera.accmobile.player.ui.widget;

/**
 * Success carries a typed value; an error carries only a message string.
 */
public interface ResultCallback<T> {
    void onSuccess(T t);

    // Some callers implement the error and start events as onFailure and onStart.
    default void onError(String error) {
        onFailure(error);
    }

    default void onComplete() {
        onStart();
    }

    default void onFailure(String error) {
    }

    default void onStart() {
    }
}
