package com.obdera.player.listener;

import com.obdera.player.bean.PlayStatus;

/**
 * 通知视图进行变更 与底层交互
 */
public interface PlayerUiListener {
    default void onStatusChanged(PlayStatus status) {
    }

    default void onLoadStart() {
    }

    default void onPlayStop() {
    }

    default void showTip(String tip) {
    }

    /**
     * Codes include 102, 105 to 109, 404 and -38. The title may be empty.
     */
    default void onShowError(int eroorCode, String title) {
    }

    default void onPlayPause() {
    }

    default void onPlayCompletion() {
    }

    default void onPlayPrepared() {
    }

    default void onPlayStarted() {
    }

    // The audio players and the Vitamio video player call the same events under these names.
    default void onStarted() {
        onPlayStarted();
    }

    default void onStart() {
        onPlayStarted();
    }

    default void onCompletion() {
        onPlayCompletion();
    }

    default void onProgress(PlayStatus status) {
        onStatusChanged(status);
    }

    default void onPaused() {
        onPlayPause();
    }

    default void onPause() {
        onPlayPause();
    }

    default void onStopped() {
        onPlayStop();
    }

    default void onStop() {
        onPlayStop();
    }

    default void onPrepared() {
        onPlayPrepared();
    }

    default void onCompleted() {
        onPlayCompletion();
    }

    default void onError(int errorCode, String title) {
        onShowError(errorCode, title);
    }

    default void showError(int errorCode, String title) {
        onShowError(errorCode, title);
    }

    default void onBufferingStart() {
        onLoadStart();
    }

    default void onBufferingEnd() {
    }

    default void onBufferingMessage(String tip) {
        showTip(tip);
    }

}
