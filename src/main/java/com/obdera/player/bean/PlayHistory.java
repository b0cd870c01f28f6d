/*
 * Serializable record of one playback span: start and end seconds, position, seek point, duration,
 * scale and speed.
 */
package com.obdera.player.bean;

import java.io.Serializable;

/**
 * 本文件主要解释播放的历史记录
 */
public class PlayHistory implements Serializable {//开始时间，结束时间，播放进度，播放时长 播放倍速
    public int seekPosition;
    public long startTime;
    public long endTime;
    public int position;
    public int duration;
    public float scale;
    public float playSpeed;
}
