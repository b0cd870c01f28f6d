/*
 * Datum implements it, answering getTitle with its datum name.
 */
package com.obdera.accmobile.hlsplayer.entity;

/**
 * 一条学习资源
 */
public interface ResourceItem {
    String getTitle();
}
