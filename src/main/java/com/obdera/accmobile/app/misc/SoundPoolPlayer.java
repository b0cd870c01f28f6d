/*
 * Preloads three raw sounds into one SoundPool and plays them by index at the music stream's
 * current relative volume. Stream IDs from each play are collected so stopAll can stop them.
 * release stops everything, frees the pool and drops its references.
 */
package com.obdera.accmobile.app.misc;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import com.obdera.accmobile.R;

/**
 *Desc: 用于播放声音的帮助类
 */

public class SoundPoolPlayer {

    /**
     * 音乐资源ID数据
     */
    private static final int[] SOUND_RES_IDS = {R.raw.shake_sound_male,
            R.raw.shake_match, R.raw.shake_coin};

    private SoundPool soundPool;
    private AudioManager audioManager;

    /**
     * Holds the sound IDs from SoundPool.load, in SOUND_RES_IDS order; playSound uses the same
     * index to pick one. These differ from the stream IDs that play returns.
     */
    private int[] streamIds;

    /**
     * Holds the stream IDs returned by SoundPool.play since the last stopAll.
     */
    private final List<Integer> playingStreamIds = new ArrayList<>();

    public SoundPoolPlayer(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // At most four sounds play at once on the music stream.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        streamIds = new int[SOUND_RES_IDS.length];
        for (int i = 0; i < SOUND_RES_IDS.length; i++) {
            streamIds[i] = soundPool.load(context, SOUND_RES_IDS[i], 1);
        }
    }

    /**
     * 根据音效索引播放音频
     *
     * @param soundIndex 音效在SOUND_RES_IDS中的索引，-1表示不播放
     */
    public void playSound(int soundIndex) {
        if (soundIndex != -1) {
            float streamVolumeCurrent = audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);
            float streamVolumeMax = audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Example: current volume 6 of a maximum 15 gives 0.4 for both channels.
            float volume = streamVolumeCurrent / streamVolumeMax;
            // Indexes outside 0 to 2 other than -1 play nothing, but the volume is still logged.
            if (soundIndex < 0 || soundIndex > SOUND_RES_IDS.length - 1) {
            } else {
                // Priority 1, no looping, normal rate; the returned stream ID is kept for stopAll.
                playingStreamIds.add(soundPool.play(streamIds[soundIndex], volume, volume, 1, 0, 1f));
            }
            Log.v("SoundPoolPlayer", String.format("当前音量:%f,系统最大音量:%f,音量为:%f.",
                    streamVolumeCurrent, streamVolumeMax, volume));
        }
    }

    /**
     * 停止所有音频的播放
     */
    public void stopAll() {
        if (soundPool != null && streamIds != null) {
            for (int streamId : playingStreamIds) {
                soundPool.stop(streamId);
            }
            playingStreamIds.clear();
        }
    }

    /**
     * 销毁声音资源
     */
    public void release() {
        // Streams are stopped before the pool is released, and the null checks in stopAll let it
        // run again afterwards.
        stopAll();
        if (soundPool != null) {
            soundPool.release();
        }
        soundPool = null;
        streamIds = null;
        audioManager = null;
    }
}
