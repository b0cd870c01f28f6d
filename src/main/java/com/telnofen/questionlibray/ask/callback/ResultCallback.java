package com.telnofen.questionlibray.ask.callback;

/**
 * Result of a Q&A request. A task reports through onSuccess or onFailed; a caller overrides the
 * pair it names: onResult answers to onSuccess, and onError and onFailure answer to onFailed.
 */
public interface ResultCallback<T> {

    default void onSuccess(T result) {
        onResult(result);
    }

    default void onResult(T result) {
    }

    default void onFailed(String message) {
        onError(message);
    }

    default void onError(String message) {
        onFailure(message);
    }

    default void onFailure(String message) {
    }
}
