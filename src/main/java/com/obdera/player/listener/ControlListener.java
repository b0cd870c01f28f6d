/*
 * Commands a player control view accepts: fullscreen, exit, toggling, speed, volume, progress,
 * visibility and navigation.
 */
package com.obdera.player.listener;

public interface ControlListener {
    void setFullscreen(boolean isFullScreen);

    void exitPlayer();

    void togglePlayPause();

    void setSpeedIndex(int speedIndex);

    void setVolume(int percent);

    void setProgress(int progress);

    void showControls();

    void hideControls();

    void playNext();

    void playPrevious();

}
