package com.obdera.classplayer.player.decode;

import com.obdera.player.bean.PlayItem;

/**
 * 描述：播放回调接口
 *  */
public interface PlayCallback {
    /**
     * 解析完成后调用
     */
    void onReady(PlayItem playInfo);

    /**
     * 失败调用
     */
    void onFailure(int code, String message, boolean needUnlock);

    void onDecoded(PlayItem playInfo);
}
