/*
 * Subclasses call play with a URL or file path; play creates the MediaPlayer through initPlayer
 * when none exists, resets it and prepares it asynchronously. When prepared, the player starts and
 * EVENT_PREPARED is sent; completion sets completed and sends EVENT_COMPLETED; errors are logged
 * and sent as EVENT_ERROR. stopPlay releases the player and sets released, which makes a late
 * onPrepared do nothing. Events reach playerListener only when one is set.
 */
package com.obdera.baseplayer;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.obdera.framework.log.Logger;

/**
 * 播放器基类：持有播放页、播放事件监听和一个系统播放器。子类（课件播放器）选择在线地址或
 * 本地文件，调用 play 播放；播放的进展以事件码报给 playerListener。
 */
public abstract class BasePlayer {

    /** 播放准备完成 */
    public static final int EVENT_PREPARED = 1;
    /** 播放结束 */
    public static final int EVENT_COMPLETED = 2;
    /** 播放出错 */
    public static final int EVENT_ERROR = -1;

    /** 播放事件 */
    public interface PlayerListener {
        void onPlayEvent(int event);
    }

    protected Activity activity;
    protected int mediaType;
    protected PlayerListener playerListener;
    protected MediaPlayer mediaPlayer;
    /** 在线播放（否则播放本地下载的文件） */
    protected boolean onlinePlay;
    /** 本地课件目录 */
    protected String localPath;
    /** 播放页已退出：不再开始播放 */
    protected boolean exited;
    protected boolean completed;
    private boolean released;

    protected BasePlayer(Activity activity, int mediaType) {
        this.activity = activity;
        this.mediaType = mediaType;
    }

    /** 建立播放器（已有则先停下） */
    protected void initPlayer() {
        // Stops and releases any earlier player first, then clears released so the new player's
        // callbacks act.
        stopPlay();
        released = false;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // A prepare that finishes after stopPlay must not start a released player.
                if (released) {
                    return;
                }
                mp.start();
                sendEvent(EVENT_PREPARED);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                completed = true;
                sendEvent(EVENT_COMPLETED);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Logger.error("BasePlayer", "播放出错 what=" + what + " extra=" + extra);
                sendEvent(EVENT_ERROR);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
    }

    /** 播放地址或本地文件 */
    protected void play(String path) throws Exception {
        if (mediaPlayer == null) {
            initPlayer();
        }
        // reset returns a reused player to the idle state, where setDataSource is allowed.
        mediaPlayer.reset();
        mediaPlayer.setDataSource(path);
        // Returns at once; playback begins in onPrepared. Errors from setDataSource are thrown to
        // the caller.
        mediaPlayer.prepareAsync();
    }

    /** 停止并释放播放器 */
    public void stopPlay() {
        if (mediaPlayer != null) {
            try {
                // stop throws in states such as idle; catching it lets release still run.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // 还未开始播放
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Set even when there was no player.
        released = true;
    }

    protected boolean isReleased() {
        return released;
    }

    private void sendEvent(int event) {
        if (playerListener != null) {
            playerListener.onPlayEvent(event);
        }
    }
}
