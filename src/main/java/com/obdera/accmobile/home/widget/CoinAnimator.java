/*
 * Plays one sound clip on demand through a SoundPool built in the constructor; release frees the
 * pool and sets it to null, after which play and release do nothing.
 */
package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/** 金币声音: loads a sound once and plays it on each reward. */
public class CoinAnimator {

    private SoundPool soundPool;
    private final int soundId;

    public CoinAnimator(Context context, int rawResId) {
        // At most one stream plays at a time.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundId = soundPool.load(context, rawResId, 1);
    }

    public void play() {
        if (soundPool != null) {
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }

    public void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }
}
