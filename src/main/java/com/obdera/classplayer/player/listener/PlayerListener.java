/*
 * Player events of the course player screen, each with an empty default body, so an implementation
 * overrides only what it uses. DLSmallPlayerActivity forwards most of them, but not progress,
 * buffer start or the other error-screen buttons, to its PlayCallback.
 */
package com.obdera.classplayer.player.listener;

import com.obdera.player.bean.PlayRecord;

/**
 * 课程播放页的播放事件；错误界面上的按钮另有回调。
 */
public interface PlayerListener {

    /** 播放页准备好，可以开始播放 */
    default void onReadyToPlay() {
    }

    default void onPlayComplete() {
    }

    default void onPlayPause() {
    }

    default void onPlayResume() {
    }

    /** 播放进度（秒） */
    default void onProgress(int seconds) {
    }

    default void onPlayError() {
    }

    default void onBufferStart() {
    }

    /**
     * The small player treats this as the moment play starts.
     */
    default void onBufferEnd() {
    }

    default void onRecord(PlayRecord record) {
    }

    /**
     * The small player reports this as a stop.
     */
    default void onRelease() {
    }

    /** 错误界面：重试（重新在线播放） */
    default void onRequestOnline() {
    }

    /** 错误界面：检测播放地址 */
    default void onOpenUrl() {
    }

    /** 错误界面：修复本地课件 */
    default void onRepair() {
    }

    /** 切换播放线路 */
    default void onSwitchSource() {
    }

    default void onClose() {
    }
}
