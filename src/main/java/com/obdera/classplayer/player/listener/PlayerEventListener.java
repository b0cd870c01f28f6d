/*
 * Adds course-screen events to the player events: prepared, replay, init, control bar shown or
 * hidden, record changes and audio/video switching. Every method has an empty default, so a
 * listener overrides only the events it needs.
 */
package com.obdera.classplayer.player.listener;

import com.obdera.player.bean.PlayRecord;

/**
 * 课程播放页的播放事件（继续教育播放页的名字）：播放页的事件之外，还有准备完成、重播、
 * 初始化、控制栏显隐、播放记录和音视频切换。
 */
public interface PlayerEventListener extends PlayerListener {

    /** 视频准备完成 */
    default void onPrepared() {
    }

    default void onReplay() {
    }

    default void onPlayInit() {
    }

    default void onControlShow() {
    }

    default void onControlHide() {
    }

    default void onRecordChanged(PlayRecord record) {
    }

    default void onMediaTypeChanged() {
    }
}
