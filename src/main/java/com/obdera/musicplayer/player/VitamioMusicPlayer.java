/*
 * Plays audio through the Vitamio MediaPlayer, which this class also listens to, and can apply the
 * preferred playback speed. play() reuses or builds the player in prepare and prepares it
 * asynchronously; onPrepared starts it and applies the saved speed. The inherited timer drives
 * reportProgress, which reports PlayStatus, snaps positions within 5 seconds of the end to the
 * duration and sets nearEnd within 8 seconds; onCompletion uses nearEnd to tell a real end from an
 * early one. Errors become codes on the UI listener by sourceType, and EventBus posts control
 * pause, stop and speed.
 */
package com.obdera.musicplayer.player;

import android.content.Context;
import android.util.Log;

import com.obdera.framework.log.Logger;
import com.obdera.player.config.PlayerPreferences;
import com.obdera.player.listener.NetworkListener;
import com.obdera.player.bean.PlayStatus;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 *  MediaPlayer播放控制器
 */

public class VitamioMusicPlayer extends BaseMusicPlayer
        implements
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Uses the Vitamio MediaPlayer, which can change playback speed. Names follow the same pattern
     * as SystemMusicPlayer: start() starts, pause() pauses, stop() stops or releases, release()
     * tears down.
     */
    private MediaPlayer mediaPlayer;
    /**
     * True only while the last qualifying progress report found fewer than 8 seconds left; it is
     * cleared after a real completion.
     */
    private boolean nearEnd;
    private String TAG = VitamioMusicPlayer.class.getSimpleName();

    /**
     * Unlike the system player it leaves the stored speed alone, so onPrepared applies whatever
     * speed was chosen before.
     */
    public VitamioMusicPlayer(Context context) {
        super(context);
        EventBus.getDefault().register(this);
        registerNetworkReceiver();
    }


    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // When nearEnd is set the end is treated as real: a record at position 1 is saved, stop()
        // releases the player if it no longer reports playing and reports 201, and the listener
        // hears of completion. Otherwise the listener gets -38 and the player and history are left
        // as they are.
        Logger.log(TAG, "onCompletion: ");
        if (nearEnd) {
            Logger.log(TAG, "onCompletion: 音频播放完成 ");
            recordPlayStart();
            stop();
            if (playerListener != null) {
                playerListener.onPlayCompletion();
            }
            nearEnd = false;
        } else {
            if (playerListener != null) {
                playerListener.onShowError(-38,"");
                Logger.log(TAG, "onCompletion: 音频播放未完成，重新加载 ");
            }
        }
    }


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.log(TAG, "onError: code == " + what);
        commitHistory();
        // stop() stops the player, or releases it and calls onError with 201; that nested call
        // finds the player null, so it goes no deeper.
        stop();
        isPlaying = false;
        // The mapping is the same as in SystemMusicPlayer; here code 1 comes only from the player,
        // since play() reports its own failures directly.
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
                // 201 comes from stop() after releasing an idle player; it is only logged.
                if(what==201){
                    Logger.info(TAG, "musi 201");
                }else{
                    playerListener.onShowError(404, "播放失败，错误码" + what);
                }
            }
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Compared with SystemMusicPlayer, buffering start saves no record, buffering end sets
        // isPlaying only when a listener is set, and code 1 commits history and shows 404 without
        // clearing isPlaying.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START://缓冲音频
                isPlaying = false;
                if (playerListener != null) {
                    playerListener.onLoadStart();
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END://缓冲音频结束
                if (playerListener != null) {
                    isPlaying = true;
                    playerListener.onPlayPrepared();
                }
                break;
            case 1:
                commitHistory();
                if (playerListener != null) {
                    playerListener.onShowError(404, "错误码：" + what);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Called to indicate the video size
     * The video size (width and height) could be 0 if there was no video,
     * no display surface was set, or the value was not determined yet.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // start() starts playback; the saved speed is applied only after start.
        start();
        isPlaying = true;
        if (playerListener != null) {
            playerListener.onPlayPrepared();
        }
        // setSpeed commits the session opened by start() and opens another.
        setSpeed(PlayerPreferences.getInstance().getPlaySpeed());
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Opens the session that follows the one seek() committed.
        initHistory();
    }

    /**
     * Shares its tag with changeSpeed below; this one takes an int, that one a float.
     */
    @Subscriber(tag = "event_play_pause")
    private void eventPause(int isPause) {
        if (isPause == 1) {
            pause();
        } else if (isPause == 2) {
            stop();
        } else {
            Log.e(TAG, "Illegal play control parameters");
        }
    }


    /**
     * Same logic as SystemMusicPlayer.stop: isPlaying is cleared first, so a playing player is
     * stopped and kept, while any other is released, nulled and reported as 201. Exceptions here
     * are dropped without logging.
     */
    @Override
    public void stop() {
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
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Timer first, then stop(), which releases a non-playing player itself; the guarded release
     * handles a player stop() only stopped. Any exception skips the rest of the teardown and is
     * printed.
     */
    @Override
    public void release() {
        try {
            stopProgressTimer();
            // stop() runs first and may already have released the player; the guarded release
            // covers the other case.
            stop();
            if (mediaPlayer != null) {
                isPaused = true;
                mediaPlayer.release();
            }
            EventBus.getDefault().unregister(this);
            unregisterNetworkReceiver();
            mediaPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also receives EventBus posts tagged event_set_speed. The current session is committed and a
     * new one opened; the new one takes playSpeed from PlayerPreferences, not from scale. With no
     * player the call does nothing.
     */
    @Subscriber(tag = "event_set_speed")
    @Override
    protected void setSpeed(float scale) {
        if (mediaPlayer != null) {
            commitHistory();
            initHistory();
            mediaPlayer.setPlaybackSpeed(scale);//设置播放倍数
        }
    }

    /**
     * 实例化播放控件
     */
    @Override
    protected void prepare(Context mContext) {
        // Unlike SystemMusicPlayer, an existing player is reused: reset() returns it to idle,
        // after stop() when it was playing. If isPlaying throws IllegalStateException the player
        // is released and replaced, and the local isPlaying, which hides the field, stays false so
        // the new one is reset too. Listeners are attached again every time.
        Logger.log(TAG, "start player vitamio");
        Vitamio.isInitialized(mContext);
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer(mContext);
        } else {
            boolean isPlaying = false;
            try {
                isPlaying = mediaPlayer.isPlaying();
            } catch (IllegalStateException e) {
                mediaPlayer.release();
                mediaPlayer = null;
                mediaPlayer = new MediaPlayer(mContext);
            }

            if (isPlaying) {
                mediaPlayer.stop();
                mediaPlayer.reset();
            } else {
                mediaPlayer.reset();
            }
        }
        isPaused = false;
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
        // prepare runs before sourceType is set, and onLoadStart is sent before the data source is
        // opened. A failing setDataSource or prepareAsync shows 404 directly instead of going
        // through onError, and the progress timer keeps running.
        startProgressTimer();
        prepare(mContext);
        sourceType = playType;
        if (playerListener != null) {
            playerListener.onLoadStart();
        }
        try {
            Logger.info("mediaPlayer", videoPath);
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            if (playerListener != null) {
                playerListener.onShowError(404,"初始化变速播放器失败，请使用系统播放器");
            }

        }

    }


    /***
     * 获得总时长
     */
    @Override
    public int getDuration() {
        // Vitamio reports a long in milliseconds; dividing by 1000L and casting gives whole
        // seconds, so 215700 gives 215, and 0 when there is no player or the call throws.
        int duration = 0;
        try {
            if (mediaPlayer != null) {
                duration = (int) (mediaPlayer.getDuration() / 1000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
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
            if (mediaPlayer != null) {
                // This reports the position while paused too.
                position = (int) (mediaPlayer.getCurrentPosition() / 1000L);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return position;
    }


    @Override
    public void reset() {
        try {
            // stop() may set the player to null, hence the check before reset.
            stop();
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    protected NetworkListener getListener() {
        return controlListener;
    }

    /**
     * 初始化播放时改变网络，做的措施
     */
    private NetworkListener controlListener = new NetworkListener() {
        @Override
        public void onNetworkChanged(int networkType) {
            // Types 1 and 3 report 105; type 2 reports 106 and restarts through start() when
            // isPlaying is set.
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
    @Override
    public void start() {
        // Same order as SystemMusicPlayer.start: focus, new history session, onPlayStarted, then
        // mediaPlayer.start.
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
    @Override
    public void pause() {
        // Focus handling matches SystemMusicPlayer; when playing, the position is saved, the
        // session committed and the listener told before the player pauses, and isPlaying is left
        // unchanged.
        if (!pausedByFocus) {
            abandonAudioFocus();
        }
        pausedByFocus = false;
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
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
    @Override
    public void seek(int progress) {
        // progress is in seconds, so 90 becomes 90000 ms for seekTo. The target position is saved
        // as a record when it lies in 1..duration and the session is committed; onSeekComplete
        // opens the next.
        int seek = progress * 1000;
        try {
            if (mediaPlayer != null) {
                saveHistory(progress);
                commitHistory();
                mediaPlayer.seekTo(seek);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /***
     *播放状态是否在播放
     */
    @Override
    public boolean isPlayingNow() {
        // False with no player or on an exception; read from the timer thread through
        // progressTask.
        boolean ret = false;
        try {
            if (mediaPlayer != null) {
                ret = mediaPlayer.isPlaying();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * update(process progress and total seconds )
     * 末尾处理
     */
    @Override
    protected void reportProgress() {
        // Both values are whole seconds read once. When they differ, a position fewer than 5
        // seconds before the end is reported and stored as the duration: with duration 200,
        // position 197 reports 200 and history gets (200, 200), while position 190 reports 190.
        // Equal values, such as 0 and 0, send no status and leave history untouched.
        int position = getPosition();
        int duration = getDuration();
        if(playerListener!=null){
            if(position!=duration){
                //当前播放状态改变
                PlayStatus status = new PlayStatus();
                if (duration- position< 5) {
                    status.position =duration;
                } else {
                    status.position = position;
                }
                status.duration = duration;
                status.playing = isPlayingNow();
                playerListener.onStatusChanged(status);
                if ((duration - position) < 5) {
                    updateHistoryTime(duration, duration);
                } else {
                    updateHistoryTime(position, duration);
                }
            }
            // nearEnd changes only when both values are positive and differ: fewer than 8 seconds
            // left sets it, as with 200 and 194, while 200 and 190 clear it; otherwise it keeps
            // its last value.
            if (duration > 0 && position > 0 && duration != position) {
                if (duration - position < 8) {
                    nearEnd = true;
                } else {
                    nearEnd = false;
                }
            }
            Logger.log(TAG, "onUpdate: getPosition  == " + position);
            Logger.log(TAG, "onUpdate: getPlayerDuration  == " + duration);
            Logger.log(TAG, "onUpdate:  getPlayerDuration()-getPosition() ==" + (duration - position));
        }
    }


    /**
     * Receives float posts on the event_play_pause tag and passes them to setSpeed.
     */
    @Subscriber(tag = "event_play_pause")
    private void changeSpeed(float speed) {
        setSpeed(speed);
    }


}
