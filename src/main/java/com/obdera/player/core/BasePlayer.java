/*
 * Abstract base for a player engine that holds the shared state flags, the UI and record
 * listeners, and helpers for subclasses. The constructor starts a one-thread scheduler that checks
 * isPlaying every second and, while it is true, posts message 1 to a main-looper Handler, which
 * calls sendProgress. registerNetworkReceiver attaches a broadcast receiver that feeds
 * getNetworkListener and takes audio focus; unregisterNetworkReceiver undoes both. History runs in
 * a fixed order: createHistory opens a PlayHistory, updateHistory stamps it, and saveHistory hands
 * it to the RecordListener and clears it.
 */
package com.obdera.player.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.player.bean.PlayHistory;
import com.obdera.player.bean.PlayRecord;
import com.obdera.player.config.PlayerPreferences;
import com.obdera.player.listener.NetworkListener;
import com.obdera.player.listener.PlayerUiListener;
import com.obdera.player.listener.RecordListener;
import com.obdera.player.reciver.NetworkConnectChangedReceiver;

import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class BasePlayer {
    public int seekOffset = 0;
    public boolean buffering = false;
    public boolean error = false;
    public boolean released = false;
    public boolean paused = false;
    /**
     * Defaults to 6. SystemMediaPlayer.play overwrites it, and onError chooses its error code from
     * it.
     */
    public int playType = 6;

    protected Context context;

    protected PlayerUiListener playerCallback;
    protected RecordListener recordListener;
    protected SurfaceView surfaceView;
    private ScheduledExecutorService scheduler;
    protected PlayHistory history;
    private NetworkConnectChangedReceiver networkReceiver;
    /**
     * Set by the focus listener on permanent loss and cleared by the subclass's pause.
     */
    protected boolean pausedByFocus = false;


    public BasePlayer(Context context) {
        // The scheduler starts here with zero delay, so progressTask may call the subclass's
        // isPlaying before the subclass constructor has finished. isPlaying must therefore cope
        // with a player that is not yet set up.
        startProgressTimer();
        this.context = context;
    }

    /**
     * 用于保存播放器视图
     *
     * @param surfaceView 用于去埋点展示视频
     */
    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    /**
     * 设置回调接口
     *
     * @param playerCallback 用于与 业务层接口交互
     */
    public void setPlayerCallback(PlayerUiListener playerCallback) {
        this.playerCallback = playerCallback;
    }


    public abstract void setDisplay(SurfaceHolder holder);

    public abstract void seekTo(int position);


    public abstract void release();

    public abstract void stop();

    public abstract void start();

    public abstract void pause();

    public abstract boolean isPlaying();

    protected abstract void sendProgress();

    protected abstract void initPlayer(Context context);

    public abstract void play(Context context, int model, String url, SurfaceHolder holder);

    public abstract int getDuration();

    public abstract int getPosition();

    public abstract void reset();

    protected abstract NetworkListener getNetworkListener();

    protected abstract void setSpeed(float speed);


    /**
     * 注册网络广播
     */
    protected void registerNetworkReceiver() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mIntentFilter.addAction(Intent.ACTION_USER_PRESENT);

        // The receiver forwards network events to whatever listener the subclass returns.
        networkReceiver = new NetworkConnectChangedReceiver(getNetworkListener());
        context.registerReceiver(networkReceiver, mIntentFilter);
        // Registering also takes audio focus, so unregisterNetworkReceiver abandons focus as well.
        requestAudioFocus();

    }
    protected void abandonAudioFocus() {
        // Both fields are nulled after abandoning, so requestAudioFocus later builds a fresh
        // manager and listener. A second call with nothing registered does nothing.
        if (audioManager != null && focusListener != null) {
            audioManager.abandonAudioFocus(focusListener);
            audioManager = null;
            focusListener = null;

        }
    }
    private AudioManager.OnAudioFocusChangeListener focusListener;
    private AudioManager audioManager;
    protected void requestAudioFocus() {
        // Any earlier request is dropped first, so at most one focus listener is registered at a
        // time.
        abandonAudioFocus();

        if (audioManager == null) {
            audioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
        }

        if (focusListener == null) {
            focusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    // Only permanent loss and gain are handled. Transient loss and ducking fall to
                    // default and leave playback running.
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_LOSS:
                            // The flag is set before pause so that the subclass's pause keeps the
                            // focus listener registered. A later AUDIOFOCUS_GAIN can then call
                            // start.
                            pausedByFocus = true;
                            pause();
                            break;
                        case AudioManager.AUDIOFOCUS_GAIN:
                            start();
                            break;
                        default:
                            break;
                    }
                }
            };
        }

        audioManager.requestAudioFocus(focusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);

    }
    /**
     * 逆注册网络广播
     */
    protected void unregisterNetworkReceiver() {
        abandonAudioFocus();
        if (networkReceiver != null) {
            // Context.unregisterReceiver throws if the receiver is not registered, so this should
            // run once per registerNetworkReceiver.
            context.unregisterReceiver(networkReceiver);
        }
    }

    public void setRecordListener(RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    protected void createHistory() {
        history = new PlayHistory();
        // Times are whole epoch seconds; for example, 5999 ms becomes 5.
        history.startTime = System.currentTimeMillis() / 1000;
        history.position = getPosition();
        history.scale = 2;
        // The speed is read from preferences when the history is created, so a later change to the
        // stored speed is not reflected in it.
        history.playSpeed = PlayerPreferences.getInstance().getPlaySpeed();
    }

    /**
     * The record is saved only for positions strictly between 0 and getDuration(). For example,
     * with a duration of 120, positions 0 and 120 are dropped and 45 is saved. Position and
     * duration must be in the same unit, which is seconds in SystemMediaPlayer.
     */
    protected void recordProgress(int position) {
        String time = DateUtil.format(new Date());
        PlayRecord playRecord = new PlayRecord();
        playRecord.setPosition(position);
        playRecord.setTime(time);

        Log.e("initRecord", position + "");
        if (recordListener != null && position > 0 && position < getDuration()) {//0<position<duration
            recordListener.saveRecord(playRecord);
        }
    }

    /**
     * Saves a record at position 1 without the range check that recordProgress applies.
     * SystemMediaPlayer calls it on completion.
     */
    protected void recordStart() {
        String time = DateUtil.format(new Date());
        PlayRecord playRecord = new PlayRecord();
        playRecord.setPosition(1);
        playRecord.setTime(time);
        if (recordListener != null) {
            recordListener.saveRecord(playRecord);
        }
    }


    /**
     * Fills only a history that already exists. Without an earlier createHistory the values are
     * discarded and only a log line is written.
     */
    protected void updateHistory(int duration, int seekPosition) {
        if (this.history != null) {
            this.history.duration = duration;
            this.history.endTime = System.currentTimeMillis() / 1000;
            this.history.seekPosition = seekPosition;
        } else {
            Log.e("history", "更新记录时长失败");
        }
    }

    /**
     * Saves only when position is non-negative and endTime has been set by updateHistory. In both
     * cases the history is then cleared, so each createHistory leads to at most one save.
     */
    protected void saveHistory() {
        if (this.history != null) {
            if (recordListener != null
                    && this.history.position >= 0
                    && this.history.endTime > 0) {

                recordListener.saveHistory(history);
            }

            history = null;
        } else {
            Logger.log("play history", "Can not save history at time");
        }

    }


    /**
     * 开启计时器
     */
    private void startProgressTimer() {
        // One worker thread. scheduleWithFixedDelay waits 1000 ms after each run ends, so ticks
        // never overlap.
        scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleWithFixedDelay(progressTask, 0, 1000,
                TimeUnit.MILLISECONDS);
    }

    // 每秒在播放时通知主线程刷新进度
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Runs on the scheduler thread, so it only posts a message. sendProgress itself runs
            // on the main thread.
            if (isPlaying()) {
                handler.sendEmptyMessage(1);
            }
        }
    };

    /**
     * Bound to the main looper, so sendProgress runs on the UI thread no matter which thread
     * posted the message.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    sendProgress();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);

        }

    };
    private int videoWidth, videoHeight;

    public void setVideoSize(int width, int height) {
        this.videoHeight = height;
        this.videoWidth = width;
        try {
            adjustVideoLayout();
        } catch (Exception e) {
            Logger.info("BaseMediaPlayer", e.toString());
        }
    }

    public void adjustVideoLayout() {
        // A context that is not an AppCompatActivity throws ClassCastException here, which
        // setVideoSize catches and logs.
        AppCompatActivity aty = (AppCompatActivity) context;

        float screenW = aty.getWindowManager().getDefaultDisplay().getWidth();
        float screenH = aty.getWindowManager().getDefaultDisplay().getHeight();
        // Float division means a zero video size yields Infinity or NaN instead of throwing. The
        // int casts below then turn these into extreme or zero sizes.
        float videoWidthF = videoWidth;
        float videoHeightF = videoHeight;
        int width;
        int height;
        float nomalScale = 1f * videoWidthF / videoHeightF;
        float scaleW = screenW / videoWidthF;
        float scaleH = screenH / videoHeightF;
        // Fits the video inside the screen while keeping its aspect ratio: if the screen is
        // relatively wider, the heights are matched; otherwise the widths are. For example, a
        // 1920x1080 screen (ratio 1.78) with a 640x480 video (ratio 1.33) gives scaleH = 2.25 and
        // a size of 1440x1080.
        if (screenW / screenH > nomalScale) {
            width = (int) (scaleH * videoWidthF);
            height = (int) (scaleH * videoHeight);
        } else {
            width = (int) (scaleW * videoWidthF);
            height = (int) (scaleW * videoHeight);
        }

        if (surfaceView != null) {
            // getLayoutParams is null for a view with no parent. The resulting
            // NullPointerException is caught in setVideoSize.
            ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
            lp.width = width;
            lp.height = height;
            surfaceView.setLayoutParams(lp);
        }


    }

    protected void stopTimer() {
        if (scheduler != null) {
            // shutdown lets a running tick finish and stops all later ones. An executor cannot be
            // restarted, so progress updates end for this instance.
            scheduler.shutdown();
        }
    }


}
