/*
 * Plays audio through android.media.MediaPlayer and is itself the listener for all of that
 * player's callbacks. play() builds a new player and prepares it asynchronously, onPrepared starts
 * it, and the inherited progress timer then drives reportProgress, which reports a PlayStatus and
 * refreshes the open history. Errors and info events become numeric codes passed to onShowError on
 * the UI listener, picked by sourceType. History sessions are opened by start and onSeekComplete
 * and committed by pause, seek, stop, errors and the next play; EventBus posts tagged
 * event_play_pause reach eventPause.
 */
package com.obdera.musicplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.obdera.framework.log.Logger;
import com.obdera.player.config.PlayerPreferences;
import com.obdera.player.listener.NetworkListener;
import com.obdera.player.bean.PlayStatus;

import java.io.IOException;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 系统播放控制器
 */

public class SystemMusicPlayer extends BaseMusicPlayer
        implements
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Wraps android.media.MediaPlayer: start() starts
     * or resumes, pause() pauses, stop() stops or releases, release() tears everything down.
     */
    private MediaPlayer mediaPlayer;
    private String TAG = "SystemAudioPlayer";


    /**
     * Registers for EventBus delivery to eventPause, starts listening to network changes (which
     * also requests audio focus) and stores 1.0 as the preferred speed; setSpeed here has an empty
     * body.
     */
    public SystemMusicPlayer(Context context) {
        super(context);
        EventBus.getDefault().register(this);
        registerNetworkReceiver();
        PlayerPreferences.getInstance().setPlaySpeed(1.0f);
    }

    /**************************
     * 实现 OnBufferingUpdateListener
     ***************/
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    /**************************
     * 实现 OnCompletionListener
     ***************/
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Saves position 1, then stop() stops the player before the listener hears of completion.
        recordPlayStart();
        // After completion the player no longer reports playing, and stop() clears isPlaying
        // first, so stop() releases the player, nulls the field and sends code 201 through
        // onError, which only logs it; a new play() is needed afterwards.
        stop();
        Log.e(TAG, "onCompletion");
        if (playerListener != null) {
            playerListener.onPlayCompletion();
        }
    }

    /**************************
     * 实现 OnErrorListener
     ***************/
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // History is committed before anything else so the session ends at the failure. Returning
        // true marks the error as handled, so MediaPlayer does not follow it with onCompletion.
        commitHistory();
        isPlaying = false;
        Logger.info(TAG, "onError"+what);
        // Code 1 is mapped by the source type given to play(): 6 and 4 give 107, 2 gives 102, 1
        // gives 109 and any other type 404 with a retry text; for example play(ctx, 2, url)
        // failing in setDataSource reaches here through play's catch and shows 102.
        if (what == 1) {//系统播放器播放出错
            if (playerListener != null) {
                if (sourceType == 6) {//在线系统
                    playerListener.onShowError(107,"");
                    Logger.log(TAG, "online ip error");
                } else if (sourceType == 4) {//在线系统
                    playerListener.onShowError(107,"");
                    Logger.log(TAG, "online ssec error");
                } else if (sourceType == 2) {//本地系统
                    playerListener.onShowError(102,"");
                    Logger.log(TAG, "local ecode error error");
                } else if (sourceType == 1) {//本地系统
                    playerListener.onShowError(109,"");
                    Logger.log(TAG, "local proxy error error");
                } else {
                    playerListener.onShowError(404,"播放失败，点击重试");
                }
            }
        } else if (what == -38) {//系统播放器播放出错重试
            if (playerListener != null) {
                playerListener.onShowError(-38,"");
            }

        } else {//其他错误
            if (playerListener != null) {
                // 201 is the code stop() passes after releasing an idle player; it is only logged,
                // never shown.
                if(what==201){
                    Logger.info(TAG, "musi 201");
                }else{
                    playerListener.onShowError(404, "播放失败，错误码" + what);
                }
            }
        }
        return true;
    }

    /**************************
     * 实现 OnInfoListener
     ***************/
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Log.i(TAG, "onInfo"+what);
        switch (what) {
            // Buffering clears isPlaying and saves the current position as a record; buffering end
            // sets the flag again and reuses onPlayPrepared for the listener.
            case MediaPlayer.MEDIA_INFO_BUFFERING_START://缓冲音频
                isPlaying = false;
                saveHistory(getPosition());
                if (playerListener != null) {
                    playerListener.onLoadStart();
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END://缓冲音频结束
                isPlaying = true;
                if (playerListener != null) {
                    playerListener.onPlayPrepared();
                }
                break;
            // Info code 1 is handled like a failure: the session is committed, isPlaying cleared
            // and 404 shown with the code appended. Every info event returns false.
            case 1:
                commitHistory();
                isPlaying = false;
                if (playerListener != null) {
                    playerListener.onShowError(404, "错误码：" + what);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**************************
     * 实现 OnPreparedListener
     ***************/
    @Override
    public void onPrepared(MediaPlayer mp) {
        // start() starts playback here, so onStarted reaches the listener before onPrepared.
        isPlaying = true;
        start();
        if (playerListener != null) {
            playerListener.onPlayPrepared();
        }
    }

    /**************************
     * 实现 OnSeekCompleteListener
     ***************/
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Opens a fresh session at the position reached, pairing with seek(), which committed the
        // previous one.
        initHistory();
    }

    /**************************
     * 实现 OnVideoSizeChangedListener
     ***************/
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }


    @Override
    public void stop() {
        // Focus is abandoned and history committed even when no player exists. isPlaying is
        // cleared before the checks, so the inner !isPlaying test always passes: a playing player
        // is only stopped and kept, while any other (paused, prepared, completed) is released, set
        // to null and reported as 201. Calling stop() twice therefore stops, then releases.
        // Exceptions are printed, not thrown.
        abandonAudioFocus();
        commitHistory();
        if (mediaPlayer != null) {
            isPlaying = false;
            try {
                if (mediaPlayer.isPlaying()) {
                    saveHistory(getPosition());
                    mediaPlayer.stop();
                } else {
                    if (!isPlaying) {
                        isPaused = true;
                        mediaPlayer.release();
                        mediaPlayer = null;
                        onError(mediaPlayer, 201, 404);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public void release() {
        // Unregisters from EventBus and stops polling first; the player is then stopped, ignoring
        // an IllegalStateException from a state where stop is not allowed, and released, and
        // finally the network receiver and audio focus are dropped.
        isPlaying = false;
        EventBus.getDefault().unregister(this);
        stopProgressTimer();
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            isPaused = true;
            mediaPlayer.release();
        }
        mediaPlayer = null;
        unregisterNetworkReceiver();
    }

    @Override
    protected void setSpeed(float scale) {

    }

    /**
     * 实例化播放控件
     */
    @Override
    protected void prepare(Context mContext) {
        // Stops and releases any old player, then builds a new one and attaches every listener
        // again.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPaused = false;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
    }

    /**
     * 初始化播放
     */
    @Override
    public void play(Context mContext, int playType, String videoPath) {
        // Timer first, then the previous session is committed; sourceType is set before prepare so
        // errors map by the new type. prepareAsync returns at once and onPrepared starts playback.
        // A source that cannot be opened is reported through onError.
        startProgressTimer();
        commitHistory();
        sourceType = playType;
        prepare(mContext);
        try {
            setUpdating(false);
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            stopProgressTimer();
            onError(mediaPlayer, 1, 0);
        }

    }

    @Override
    public int getDuration() {
        // Milliseconds become whole seconds by integer division, so 215700 ms gives 215; the -1
        // MediaPlayer returns when no duration is known also gives 0, as does a missing player or
        // a thrown exception.
        int duration = 0;
        if (mediaPlayer != null) {
            try {
                duration = mediaPlayer.getDuration() / 1000;
            } catch (Exception e) {
                duration = 0;
            }
        }
        return duration;
    }

    /**
     * 获得当前进度
     */
    @Override
    public int getPosition() {
        int position = 0;
        try {
            // Returns 0 with no player or when the call throws.
            if (mediaPlayer != null) {
                position = mediaPlayer.getCurrentPosition() / 1000;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return position;
    }

    @Override
    public void reset() {
        try {
            // stop() may release the player and set it to null, hence the check before reset.
            stop();
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the listener field, which is initialised with the instance before the constructor
     * body calls registerNetworkReceiver, so the receiver is built with a non-null listener.
     */
    @Override
    protected NetworkListener getListener() {
        return controlListener;
    }

    // 网络改变时播放控制
    private NetworkListener controlListener = new NetworkListener() {
        @Override
        public void onNetworkChanged(int networkType) {
            // Types 1 and 3 report 105; type 2 reports 106 and restarts playback through start()
            // when isPlaying is set.
            switch (networkType) {
                case 1:
                    if (playerListener != null) {
                        playerListener.onShowError(105,"切换网络");
                    }
                    break;
                case 2:
                    if (playerListener != null) {
                        playerListener.onShowError(106,"wifi链接");
                    }
                    if (mediaPlayer != null && isPlaying) {
                        start();
                    }
                    break;
                case 3:
                    if (playerListener != null) {
                        playerListener.onShowError(105,"无网络，请检查");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Starts or resumes playback.If playback has previously been paused,
     * playback will continue from where it was paused.
     */
    public void start() {
        // Focus is requested even with no player. A new history session is opened and
        // onPlayStarted sent before mediaPlayer.start, so the listener hears of the start even if
        // start then throws, which is only printed.
        requestAudioFocus();
        try {
            if (mediaPlayer != null) {
                initHistory();
                if (playerListener != null) {
                    playerListener.onPlayStarted();
                }
                mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Pauses playback;call start() to resume
     */
    public void pause() {
        // Focus is kept only for a pause caused by focus loss, and the flag is cleared on every
        // call. The rest runs only while the player is playing: isPlaying cleared, position saved,
        // session committed, listener told, then paused; otherwise only the focus handling
        // happens.
        if (!pausedByFocus) {
            abandonAudioFocus();
        }
        pausedByFocus = false;
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                isPlaying = false;
                saveHistory(getPosition());
                commitHistory();
                if (playerListener != null) {
                    playerListener.onPlayPause();
                }
                mediaPlayer.pause();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Seek to a specific time position
     */

    public void seek(int progress) {
        // progress is in seconds and becomes milliseconds for seekTo, so 75 gives 75000.
        // saveHistory stores the target position, not the current one, and only when it lies in
        // 1..duration; the session is committed here and onSeekComplete opens the next. With no
        // player nothing happens.
        int seek = progress * 1000;
        if (mediaPlayer != null) {
            Log.d("history", "sysSeekto" + seek);
            saveHistory(progress);
            commitHistory();
            try {
                mediaPlayer.seekTo(seek);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false with no player or when the query throws; the timer thread calls this through
     * progressTask.
     */
    public boolean isPlayingNow() {
        boolean ret = false;
        try {
            if (mediaPlayer != null) {
                ret = mediaPlayer.isPlaying();
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Position and duration are read again for the history update. With no listener set the whole
     * block is skipped, so updateHistoryTime is not called and the session's endTime is not
     * refreshed.
     */
    protected void reportProgress() {
        if (playerListener != null) {
            PlayStatus status = new PlayStatus();
            status.position = getPosition();
            status.duration = getDuration();
            status.playing = isPlayingNow();
            updateHistoryTime(getPosition(), getDuration());
            playerListener.onStatusChanged(status);
        }
    }

    /**
     * EventBus delivers posts tagged event_play_pause here; registration happens in the
     * constructor and ends in release().
     */
    @Subscriber(tag = "event_play_pause")
    private void eventPause(int isPause) {
        // 1 pauses through pause(), 2 stops through stop(); other values are only logged.
        if (isPause == 1) {
            pause();
        } else if (isPause == 2) {
            stop();
        } else {
            Log.e(TAG, "Illegal play control parameters");
        }
    }
}
