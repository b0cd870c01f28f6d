package com.obdera.musicplayer.callback;

import android.content.Intent;

import com.obdera.musicplayer.model.PlaybackInfo;
import com.obdera.player.bean.PlayStatus;

/**
 * 播放控制器接口
 */

public interface PlayerView  {

    /**
     * PlayStatus carries position, duration and a playing flag.
     */
    void onStatusChanged(PlayStatus status);

    void play();

     void resume();

    void stop();

    // 释放资源
    void release();

    // 进度改变
    default void seek(int position) {
    }

    // 当前播放信息变化
    void onPlayInfoChanged(PlaybackInfo info);


    // 显示错误
    void showError(int errorCode,String msg);

    void onIntent(Intent intent);

}
