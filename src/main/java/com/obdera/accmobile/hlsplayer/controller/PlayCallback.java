/*
 * With no abstract method it cannot be a lambda; overriding onLoaded is optional.
 */
package com.obdera.accmobile.hlsplayer.controller;

/**
 * 章节列表加载完成的回调。
 */
public interface PlayCallback {

    default void onLoaded() {
    }
}
