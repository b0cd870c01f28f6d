/*
 * Declares the callbacks a player screen implements for status, loading, playing, paused,
 * completion, info changes, errors and Intent-driven window refresh; only onPositionChanged has a
 * default, empty body.
 */
package com.obdera.musicplayer.callback;

import android.content.Intent;

import com.obdera.musicplayer.model.PlaybackInfo;
import com.obdera.player.bean.PlayStatus;

/**
 * 播放控制器接口
 */

public interface PlayerView  {

    void onStatusChanged(PlayStatus status);

    void showLoading();

     void onPlayCompleted();

    void showPlaying();

    // 显示暂停
    void showPaused();

    // 进度改变
    default void onPositionChanged(int position) {
    }

    // 当前播放信息变化
    void onPlayInfoChanged(PlaybackInfo info);


    // 显示错误
    void showError(int errorCode,String msg);

    void onRefreshWindow(Intent intent);

}
