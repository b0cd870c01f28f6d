/*
 * Gesture start and end, plus brightness, volume, speed or seek-preview values.
 */
package com.obdera.player.listener;

public interface GestureListener {
    void onGestureStart();

    void onGestureEnd();

    void onBrightnessChanged(int brightless);

    void onVolumeChanged(int value);

    void onSpeedChanged(float speed);

    void onSeekPreview(int position);
}
