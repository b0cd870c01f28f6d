package com.obdera.accmobile.hlsplayer.controller;

/**
 * 章节列表加载完成的回调。调用方以不同的名字接收同一个事件（onLoaded、onFinish、onStateChanged、
 * onReady），实现其中任意一个即可：未实现的依次转给下一个。
 */
public interface PlayCallback {

    default void onLoaded() {
        onFinish();
    }

    default void onFinish() {
        onStateChanged();
    }

    default void onStateChanged() {
        onReady();
    }

    default void onReady() {
    }
}
