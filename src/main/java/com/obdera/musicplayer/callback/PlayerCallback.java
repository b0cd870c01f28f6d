package com.obdera.musicplayer.callback;

import com.obdera.musicplayer.model.PlaybackInfo;

/**
 * 播放事件回调
 */

public interface PlayerCallback {

    /**
     * Implementers receive playing, paused and playback-info change events.
     */
    void onPlaying();

    void onPaused();

    // 播放信息变化
    void onPlayInfoChanged(PlaybackInfo info);
}
