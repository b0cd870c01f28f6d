/*
 * Serializable snapshot of position, duration and playing flag for listeners.
 */
package com.obdera.player.bean;

import java.io.Serializable;

/**
 * 本文件主要解释播放的状态
 */
public class PlayStatus implements Serializable {
    public int position;
    public int duration;
    public boolean playing;
}
