package com.obdera.classplayer.player.decode;

import com.obdera.player.bean.PlayItem;
import com.obdera.player.bean.PlayRecord;

/**
 * 描述：播放回调接口
 *  */
public interface PlayCallback {
    // Some callers implement the same three events as onSuccess, onLocalSuccess and onError.
    default void onReady(PlayItem playInfo) {
        onSuccess(playInfo);
    }

    default void onFailure(int code, String message, boolean needUnlock) {
        onError(code, message, needUnlock);
    }

    default void onDecoded(PlayItem playInfo) {
        onLocalSuccess(playInfo);
    }

    default void onSuccess(PlayItem playInfo) {
    }

    default void onLocalSuccess(PlayItem playInfo) {
    }

    default void onError(int code, String message, boolean needUnlock) {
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
