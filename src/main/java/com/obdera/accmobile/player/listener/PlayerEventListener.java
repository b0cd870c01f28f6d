/*
 * Callbacks a caller implements to receive player messages, warnings, errors and lifecycle events.
 */
package com.obdera.accmobile.player.listener;

public interface PlayerEventListener {

    void onMessage(String message);

    void onWarning(String warning);

    void onError(String error);

    void onStart();

    void onSuccess();

    void onFinish();

    void onCancel();

}
