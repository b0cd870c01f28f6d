/*
 * Business-layer callbacks for buffer start and progress text, item changes with their url, and
 * errors.
 */
package com.obdera.player.listener;

import com.obdera.player.bean.PlayItem;

/**
 * 播放器状态改变 与业务层交互 业务层实现接口时候，需要回传视图更新情况
 */
public interface PlayerEventListener {
    void onBufferStart();

    void onBufferProgress(String s);

    void onItemChanged(PlayItem playItem, String url);

    void onError(int errorCode, String errorMsg);
}
