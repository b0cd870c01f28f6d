package com.obdera.player.listener;

/**
 * This interface fixes no unit for progress. BasePlayer.seekTo takes seconds.
 */
public interface SeekListener {
    /**
     * 跳转进度
     *
     * @param progress
     */
    void onSeek(int progress);
}
