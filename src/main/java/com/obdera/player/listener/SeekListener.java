package com.obdera.player.listener;

/**
 * This interface fixes no unit for progress2. BasePlayer.seekTo takes seconds.
 */
public interface SeekListener {
    /**
     * 跳转进度
     *
     * @param progress2
     */
    void onSeek(int progress2);
}
