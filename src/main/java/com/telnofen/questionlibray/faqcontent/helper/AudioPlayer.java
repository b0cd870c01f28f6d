/*
 * Plays one audio URL at a time through a MediaPlayer that is created on first use and then
 * reused, and reports progress through AudioCallback. The callback gets onLoading when preparation
 * starts, onPlaying with the duration in seconds once the player is prepared, and onStopped on
 * completion or stop. A new play() call resets the existing player, which replaces the current
 * clip. stop() releases the player, and the next play() creates a fresh one.
 */
package com.telnofen.questionlibray.faqcontent.helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.faqcontent.callback.AudioCallback;

import java.io.IOException;

/**
 * 音频播放管理类 负责音频的播放逻辑，并向调用方返回相应的事件(如会出现的错误、播放结束的事件等）
 */
public class AudioPlayer
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    public static final String TAG = AudioPlayer.class.getName();
    /**
     * Becomes true only in onPrepared, once playback has actually started.
     */
    private boolean playing = false;
    private MediaPlayer player;
    private AudioCallback callback;
    private Context context;

    public AudioPlayer(Context context, AudioCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Play audio on the given path
     *
     * @param path url of audio file
     */
    public void play(String path) {
        Logger.log(TAG, path + "");
        // Without a network connection, only a toast is shown and no callback method is called.
        if (NetworkUtil.isNetworkAvailable(context)) {
            callback.onLoading();
            try {
                if (player == null) {
                    player = new MediaPlayer();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setOnErrorListener(this);
                    player.setOnPreparedListener(this);
                    player.setOnCompletionListener(this);
                } else
                    player.reset();
                // 设置Data Source
                player.setDataSource(path);
                // Returns at once; playback starts later in onPrepared.
                player.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed setDataSource is reported to the callback as onError with an empty
                // message.
                if (callback != null) {
                    callback.onError("");
                    playing = false;
                }
            }
        } else
            ToastUtil.showToast(context, "");
    }

    public void stop() {
        // A no-op when no player exists, so onStopped fires only when a player was actually
        // released.
        if (player != null) {
            Logger.log(TAG, "");
            player.stop();
            player.release();
            player = null;
            playing = false;
            callback.onStopped();
        }
    }

    /**
     * Called to indicate an error
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion; stop() has already released the player and sent onStopped.
        stop();
        playing = false;
        ToastUtil.showToast(context, what + "");
        return true;
    }

    /**
     * Callback for player prepared
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        playing = true;
        // Integer division drops the fraction, e.g. 90500 ms gives 90.
        int totalTimeSecond = mp.getDuration() / 1000;
        callback.onPlaying(totalTimeSecond);
    }

    /**
     * Called when playing is finished
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // The player is stopped but kept, so the next play() resets it instead of creating a new
        // one.
        mp.stop();
        callback.onStopped();
        playing = false;
    }
}
