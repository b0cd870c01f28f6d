/*
 * A single callback that receives the screen's status code each time it changes.
 */
package com.obdera.classplayer.player.listener;

/**
 * 播放页状态变化（状态码由播放页给出）
 */
public interface StatusChangeListener {

    void onStatusChanged(int status);
}
