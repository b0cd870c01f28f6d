/*
 * A bare static flag: every reader and writer in the process shares it, with no synchronisation.
 */
package com.obdera.accmobile.musicplayer.manager;

/**
 * 音频是否正在播放，由播放广播更新
 */
public class MusicPlayStatus {
    public static boolean isPlaying;
}
