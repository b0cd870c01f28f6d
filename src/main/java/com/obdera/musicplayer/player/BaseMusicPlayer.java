/*
 * Shared base for the audio players: it keeps the state flags, audio focus and network receiver
 * setup, once-a-second progress polling and play history bookkeeping, while subclasses supply the
 * player calls. A single-thread scheduled executor runs progressTask, which, while isPlayingNow is
 * true, posts message 1 to a main-looper Handler that calls reportProgress. History follows a
 * fixed cycle: initHistory opens a PlayHistory, updateHistoryTime refreshes it on each progress
 * report, and commitHistory hands it to the RecordListener and clears it. Single position records
 * go through saveHistory and recordPlayStart.
 */
package com.obdera.musicplayer.player;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.player.config.PlayerPreferences;
import com.obdera.player.listener.NetworkListener;
import com.obdera.player.listener.PlayerUiListener;
import com.obdera.player.listener.RecordListener;
import com.obdera.player.bean.PlayHistory;
import com.obdera.player.bean.PlayRecord;
import com.obdera.player.reciver.NetworkConnectChangedReceiver;

import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 公共播放控制器
 */

public abstract class BaseMusicPlayer {
    public int playState = 0;
    protected Handler handler;
    public boolean isPlaying = false;
    private ScheduledExecutorService timer;
    public boolean isPaused = false;
    /**
     * Set from playType in play; for error code 1, onError in both subclasses picks the message
     * code by this value, and the default 6 gives 107.
     */
    public int sourceType = 6;
    protected PlayerUiListener playerListener;
    protected boolean pausedByFocus = false;

    protected Context context;

    public BaseMusicPlayer(Context ctx) {
        this.context = ctx;
        // The handler is bound to the main looper, so reportProgress and the listener calls it
        // makes run on the main thread although the timer fires on its own thread.
        handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: {
                        reportProgress();
                        break;
                    }
                }
                super.handleMessage(msg);
            }
        };
    }

    private boolean updating = false;
    /**
     * Runs on the timer thread every second; it calls isPlayingNow there and posts only while the
     * player is playing, so a paused or stopped player sends no status updates.
     */
    private Runnable progressTask = new Runnable() {
        public void run() {
            if (isPlayingNow()) {
                handler.sendEmptyMessage(1);
            }
        }
    };

    public void setUpdating(boolean update) {
        updating = update;
    }


    public void setPlayerListener(PlayerUiListener listener) {
        this.playerListener = listener;
    }

    public abstract void play(Context mContext, int playType, String playUrl);

    public abstract void release();

    public abstract void start();

    public abstract void pause();

    public abstract void stop();

    public abstract void seek(int position);

    public abstract void reset();

    public abstract boolean isPlayingNow();

    protected abstract void reportProgress();

    public abstract int getPosition();

    public abstract int getDuration();

    protected abstract void prepare(Context ctx);

    /**
     * Called by registerNetworkReceiver, which both subclasses call from their constructor bodies;
     * a call from this base constructor would run before subclass field initializers and could see
     * a null listener.
     */
    protected abstract NetworkListener getListener();

    protected abstract void setSpeed(float speed);

    private NetworkConnectChangedReceiver networkReceiver;
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    protected PlayHistory history;
    protected RecordListener historyListener;

    protected void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        networkReceiver = new NetworkConnectChangedReceiver(getListener());
        context.registerReceiver(networkReceiver, filter);
        requestAudioFocus();
    }

    /**
     * Saves one time-stamped position record only when a listener is set and 0 < position <=
     * getDuration(); position 30 with duration 200 is saved, while position 0, or any position
     * when the duration reads 0, is dropped.
     */
    protected void saveHistory(int position){
        String startTime = DateUtil.format(new Date());
        PlayRecord record = new PlayRecord();
        record.setPosition(position);
        record.setTime(startTime);
        if (historyListener != null && position > 0 && position <= getDuration()) {
            historyListener.saveRecord(record);
        }
    }

    /**
     * Saves a record at position 1 with no duration check, so it is stored whenever a listener is
     * set; both subclasses call it on completion.
     */
    protected void recordPlayStart() {
        String startTime = DateUtil.format(new Date());
        PlayRecord record = new PlayRecord();
        record.setPosition(1);
        record.setTime(startTime);
        if (historyListener != null) {
            historyListener.saveRecord(record);
        }
    }

    protected void abandonAudioFocus() {
        if ((this.audioManager != null) && (this.focusListener != null)) {
            this.audioManager.abandonAudioFocus(this.focusListener);
            this.audioManager = null;
            this.focusListener = null;
        }
    }

    protected void requestAudioFocus() {
        // Abandoning first means repeated calls from start() do not stack focus listeners; the
        // manager and a listener are then created and focus is requested for the music stream.
        abandonAudioFocus();
        if (this.audioManager == null) {
            this.audioManager = ((AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE));
        }
        if (this.focusListener == null) {
            this.focusListener = new AudioManager.OnAudioFocusChangeListener() {
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        // AUDIOFOCUS_GAIN: start() restarts playback.
                        case 1:
                            start();
                            break;
                        case -1:
                            // AUDIOFOCUS_LOSS: the flag makes pause() keep hold of audio
                            // focus, so a later gain can restart playback. Transient loss and
                            // ducking fall to default and are ignored.
                            pausedByFocus = true;
                            pause();
                            break;

                        default:
                            break;
                    }
                }
            };
        }
        this.audioManager.requestAudioFocus(this.focusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
    }

    protected void unregisterNetworkReceiver() {
        Log.d("BaseMusicPlayer", "unRegisterReceiver: ");
        // Audio focus is released here as well; an exception from unregisterReceiver, such as for
        // a receiver that is not registered, is logged instead of thrown.
        abandonAudioFocus();
        try {
            if (this.networkReceiver != null) {
                this.context.unregisterReceiver(this.networkReceiver);
            }
        } catch (Exception localException) {
            if (localException != null) {
                Logger.log("unRegisterReceiver", localException.toString());
            }
        }
    }

    public void setHistoryListener(RecordListener listener) {
        historyListener = listener;
    }


    /**
     * Opens a new session from the current time and position; a session already open is replaced
     * without being saved, which is why setSpeed commits before calling this.
     */
    protected void initHistory() {
        history = new PlayHistory();
        // Start time in epoch seconds; position comes from getPosition in whole seconds.
        history.startTime = (System.currentTimeMillis() / 1000);
        history.position = getPosition();
        history.scale = 2.0f;
        history.playSpeed = PlayerPreferences.getInstance().getPlaySpeed();

    }

    protected void updateHistoryTime(int position, int duration) {
        if (history != null) {
            history.duration = duration;
            history.endTime = (System.currentTimeMillis() / 1000);
            history.seekPosition = position;

        } else {
            Log.e("history", "更新记录时长失败");
        }
    }

    /**
     * Saves only when a listener is set, position >= 0 and endTime > 0; endTime is written only by
     * updateHistoryTime, so a session with no progress report since initHistory is dropped. Either
     * way the session is cleared, so it is saved at most once.
     */
    protected void commitHistory() {
        if (history != null) {
            if ((this.historyListener != null) && (history.position >= 0) && (history.endTime > 0L)) {
                this.historyListener.saveHistory(history);
            }
            history = null;
        } else {
            Logger.info("play history", "Can not save history at time");
        }
    }

    /***
     * 开启定时器：每秒回调一次更新
     */
    protected void startProgressTimer() {
        // Shutting down any earlier executor keeps a single polling schedule; the first run is
        // immediate and each later run starts 1000 ms after the previous one ends.
        if (this.timer != null) {
            this.timer.shutdown();
            this.timer = null;
        }
        this.timer = Executors.newScheduledThreadPool(1);
        this.timer.scheduleWithFixedDelay(this.progressTask, 0L, 1000L, TimeUnit.MILLISECONDS);
    }

    /***
     * 取消定时器
     */
    protected void stopProgressTimer() {
        if (this.timer != null) {
            this.timer.shutdown();
        }
    }
}
