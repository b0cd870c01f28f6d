package com.telnofen.questionlibray.ask.callback;

/**
 * Result of a Q&A request: onSuccess with the answer, onError with the reason of a failure.
 */
public interface ResultCallback<T> {

    default void onSuccess(T result) {
    }

    default void onError(String message) {
    }
}
