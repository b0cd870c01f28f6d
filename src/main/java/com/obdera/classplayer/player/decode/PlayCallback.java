/*
 * Every method has an empty default body, so an implementer overrides only the events it needs;
 * the loaders in this package use onReady and onFailure.
 */
package com.obdera.classplayer.player.decode;

import com.obdera.player.bean.PlayItem;
import com.obdera.player.bean.PlayRecord;

/**
 * 描述：播放回调接口
 *  */
public interface PlayCallback {
    default void onReady(PlayItem playInfo) {
    }

    /**
     * Codes raised in this package are 102, 104, 205 and 404.
     */
    default void onFailure(int code, String message, boolean needUnlock) {
    }

    default void onDecoded(PlayItem playInfo) {
    }

    // The small player screen receives its playback events through this callback too.
    default void onBufferingUpdate(int percent) {
    }

    default void onPlayStart() {
    }

    default void onPlayPause() {
    }

    default void onPlayResume() {
    }

    default void onPlayStop() {
    }

    default void onPlayComplete() {
    }

    default void onPlayError() {
    }

    default void onRetry() {
    }

    default void onReplay() {
    }

    default void onRecord(PlayRecord record) {
    }
}
