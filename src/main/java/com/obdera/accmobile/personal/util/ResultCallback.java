/*
 * Carries an operation's outcome: a result of type T on success, or a message on failure.
 */
package com.obdera.accmobile.personal.util;

public interface ResultCallback<T> {
    void onSuccess(T result);
    void onFailure(String msg);
}
