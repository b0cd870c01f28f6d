package com.obdera.player.listener;

import com.obdera.player.bean.PlayStatus;

/**
 * 通知视图进行变更 与底层交互
 */
public interface PlayerUiListener {
    void onStatusChanged(PlayStatus status);

    void onLoadStart();

    void onPlayStop();

    void showTip(String tip);

    /**
     * Codes include 102, 105 to 109, 404 and -38. The title may be empty.
     */
    void onShowError(int eroorCode, String title);

    void onPlayPause();

    void onPlayCompletion();

    void onPlayPrepared();

    void onPlayStarted();

}
