/*
 * Callback receiving a typed result on success, an error message string, or completion.
 */
package com.obdera.accmobile.player.ui.widget;

public interface ResultCallback<T> {
    void onSuccess(T t);

    void onError(String error);

    void onComplete();
}
