/*
 * UI callbacks fired by the player engine. Every method has an empty default body, so implementers
 * override only the events they need.
 */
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

    default void onBufferingEnd() {
    }

}
