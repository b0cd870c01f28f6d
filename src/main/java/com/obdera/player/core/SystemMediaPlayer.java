/*
 * Plays media through android.media.MediaPlayer on top of BasePlayer's timer, focus and history
 * helpers. play saves any pending history, builds a fresh MediaPlayer with this object as every
 * listener, sets the source and prepares asynchronously; onPrepared then calls start, which opens
 * a history. pause, seekTo, stop and errors record progress and close the history, and each
 * one-second tick reaches the UI through sendProgress. EventBus posts tagged event_play_pause and
 * network callbacks drive pause, stop and start from outside. Positions and durations are whole
 * seconds converted from the player's milliseconds.
 */
package com.obdera.player.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

import com.obdera.framework.log.Logger;
import com.obdera.player.bean.PlayStatus;
import com.obdera.player.config.PlayerPreferences;
import com.obdera.player.listener.NetworkListener;

import java.io.IOException;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SystemMediaPlayer extends BasePlayer implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener {
    private MediaPlayer mediaPlayer;
    private String TAG = "SystemAudioPlayer";

    public SystemMediaPlayer(Context context) {
        super(context);
        // Registration here is paired with release, which unregisters from EventBus, stops the
        // timer and removes the receiver.
        EventBus.getDefault().register(this);
        registerNetworkReceiver();//注册网络监听 和 焦点监听
        // Each new instance resets the stored play speed to 1, and createHistory later copies that
        // value into each history.
        PlayerPreferences.getInstance().setPlaySpeed(1f);
    }


    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // Position 1 is saved first. stop then finds the player not playing, so it releases the
        // player and nulls it.
        recordStart();
        stop();
        Log.e(TAG, "onCompletion");
        if (playerCallback != null) {
            playerCallback.onPlayCompletion();
        }

    }

    /**
     * 错误处理
     *
     * @param what  属性
     * @param extra
     * @return
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The history is closed first. Returning true tells MediaPlayer the error was handled, so
        // onCompletion is not called afterwards.
        saveHistory();
        buffering = false;
        error = true;
        paused = false;
        // Progress is recorded only while the player still reports playing, because getPosition
        // returns 0 otherwise.
        if (mp.isPlaying()) {
            recordProgress(getPosition());
            mp.stop();
        }
        Logger.log(TAG, "onError" + what);
        // For MEDIA_ERROR_UNKNOWN, the code passed to onShowError depends on playType, and any
        // unlisted type gets 404 with a retry message. A value of -38 is forwarded unchanged with
        // an empty title. Every other value becomes 404 with the value in the text.
        if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            if (playerCallback != null) {
                if (playType == 6) {
                    playerCallback.onShowError(107,
                            "");
                    Logger.info(TAG, "online ip error");

                } else if (playType == 4) {
                    playerCallback.onShowError(107,
                            "");
                    Logger.info(TAG, "online ssec error");

                } else if (playType == 2) {
                    playerCallback.onShowError(102,
                            "");
                    Logger.info(TAG, "local ecode error error");

                } else if (playType == 1) {
                    playerCallback.onShowError(109,
                            "");
                    Logger.info(TAG, "local proxy error error");

                } else {
                    playerCallback.onShowError(404, "播放失败，点击重试");
                }

            }
        } else if (what == -38) {
            if (playerCallback != null) {
                playerCallback.onShowError(what, "");
            }
        } else {
            if (playerCallback != null) {
                playerCallback.onShowError(404, "播放失败，错误码" + what);
            }
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {


        Log.i(TAG, "onInfo" + what);

        // Every info event records the position first. When the player is not playing, getPosition
        // gives 0, which recordProgress drops.
        recordProgress(getPosition());
        switch (what) {
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                // MEDIA_INFO_UNKNOWN closes the history and is reported to the UI as error 404.
                saveHistory();
                buffering = false;
                if (playerCallback != null) {
                    playerCallback.onShowError(404, "错误码：" + what);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // buffering is false while the player waits for data and true once it resumes or
                // is prepared. The network callback restarts playback only when it is true.
                buffering = false;
                if (playerCallback != null) {
                    playerCallback.onLoadStart();
                    // extra is shown as a percentage only when it is non-negative.
                    if (playerCallback != null && extra >= 0) {
                        playerCallback.showTip("正在缓冲(" + extra + "%)");
                    }
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                buffering = true;
                if (playerCallback != null) {
                    playerCallback.onPlayPrepared();
                }
                break;
            default:
                break;
        }

        // Returning false reports the info event as not handled.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Runs after prepareAsync in play completes, so playback starts automatically once
        // preparation finishes.
        buffering = true;
        start();
        if (playerCallback != null) {
            playerCallback.onPlayPrepared();
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

        // A finished seek opens a new history, because seekTo has already saved and cleared the
        // previous one.
        createHistory();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        setVideoSize(width, height);
    }

    /**
     * 停止播放 并且 释放资源
     */
    @Override
    public void stop() {
        // Focus and history are released first. If the player is playing, its position is recorded
        // and it is stopped but kept. If it is not playing, it is released and nulled, because
        // buffering has just been cleared. onPlayStop fires only when a player exists, and
        // exceptions from the player are swallowed.
        abandonAudioFocus();
        saveHistory();
        buffering = false;
        paused = false;
        if (mediaPlayer != null) {
            if (playerCallback != null) {
                playerCallback.onPlayStop();
            }

            try {
                if (mediaPlayer.isPlaying()) {
                    recordProgress(getPosition());
                    mediaPlayer.stop();
                } else {
                    if (!buffering) {
                        released = true;
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 退出播放器 并且注销监听的广播
     */
    @Override
    public void release() {
        // Unregisters from EventBus, ends the tick timer, and frees the player and the receiver.
        // Because the timer cannot restart, the instance gives no further progress updates after
        // this.
        EventBus.getDefault().unregister(
                SystemMediaPlayer.this);

        stopTimer();
        if (mediaPlayer != null) {
            released = true;
            paused = false;
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        mediaPlayer = null;
        unregisterNetworkReceiver();//解除注册网络 和 焦点监听
    }

    @Override
    protected void setSpeed(float speed) {

    }

    /**
     * 获取当前播放时长
     *
     * @return 播放总时长
     */
    @Override
    public int getDuration() {
        int duration = 0;
        if (mediaPlayer != null) {
            try {
                // Milliseconds are truncated to whole seconds; for example, 125900 gives 125. The
                // result is 0 when there is no player or the call throws.
                duration = mediaPlayer.getDuration() / 1000;
            } catch (Exception e) {
            }
        }
        return duration;
    }

    /**
     * 获取当前播放位置
     *
     * @return 播放位置
     */
    @Override
    public int getPosition() {
        int seek = 0;
        try {

            // Returns 0 whenever the player is not playing, including while it is paused.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                seek = mediaPlayer.getCurrentPosition() / 1000;
            }
        } catch (Exception e) {
        }
        return seek;
    }

    @Override
    public void reset() {
        // stop may already have released and nulled the player. Otherwise the stopped player is
        // released here, and none remains until the next play.
        stop();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        this.mediaPlayer = null;
    }

    @Override
    protected NetworkListener getNetworkListener() {
        // Subclass field initializers run before the constructor body, so this is non-null when
        // the constructor calls registerNetworkReceiver.
        return networkListener;
    }

    /**
     * 设置显示视图
     *
     * @param surfaceHolder
     */
    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        // Skipped when there is no player or after release. A failing setDisplay is reported to
        // the UI as error -38.
        if (mediaPlayer != null && !released) {
            try {
                mediaPlayer.setDisplay(surfaceHolder);
            } catch (Exception e) {
                e.printStackTrace();
                if (playerCallback != null) {

                    playerCallback.onShowError(-38, "");
                }
            }
        }
    }

    /**
     * 初始化播放器
     *
     * @param context 上下文
     */
    @Override
    protected void initPlayer(Context context) {
        Logger.info(TAG, "start player SystemPlayer");

        // Any previous player is stopped, reset and released before a new one is built, so each
        // instance holds one MediaPlayer at a time.
        if (this.mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // released is cleared so that setDisplay works on the new player.
        released = false;

        mediaPlayer = new android.media.MediaPlayer();
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);

    }

    /**
     * 播放
     *
     * @param context
     * @param playType      播放类型
     * @param url           播放地址
     * @param surfaceHolder 显示视图
     */
    @Override
    public void play(Context context, int playType, String url,
                     SurfaceHolder surfaceHolder) {

        // The previous item's history is saved before the state is reset for the new one.
        saveHistory();
        this.playType = playType;
        error = false;
        paused = false;
        Logger.log("mediaplayer", url);

        initPlayer(context);
        try {

            mediaPlayer.setDataSource(url);
            mediaPlayer.setDisplay(surfaceHolder);
            // prepareAsync returns at once; onPrepared or onError reports the outcome.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            if (playerCallback != null) {
                playerCallback.onShowError(404, "播放失败，点击重试");
            }
        }

    }

    /**
     * 开始播放
     */
    @Override
    public void start() {
        // Focus is requested again on every start, which replaces any earlier registration.
        requestAudioFocus();
        paused = false;
        try {

            if (mediaPlayer != null && mediaPlayer != null) {
                mediaPlayer.start();
                // Each successful start opens a fresh history, including resumes after a pause or
                // a focus regain.
                createHistory();
                if (playerCallback != null) {
                    playerCallback.onPlayStarted();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 暂停
     */
    @Override
    public void pause() {
        // When the pause comes from focus loss, focus is kept so that a later gain can resume
        // playback. The flag is then cleared for the next call.
        if (!pausedByFocus) {
            abandonAudioFocus();
        }
        pausedByFocus = false;
        try {

            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    // The position is recorded and the history closed while getPosition can still
                    // read a playing player. A player that is not playing is left as it is, and no
                    // callback fires.
                    recordProgress(getPosition());
                    saveHistory();

                    paused = true;
                    mediaPlayer.pause();
                    if (playerCallback != null)
                        playerCallback.onPlayPause();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到指定位置
     *
     * @param position 秒
     */
    @Override
    public void seekTo(int position) {
        // Seconds become milliseconds; for example, 90 becomes 90000. The target, not the current
        // position, is recorded and the history is closed. onSeekComplete then opens the next
        // history.
        int seekto = position * 1000;
        try {

            if (mediaPlayer != null) {
                Log.d("history", "sysSeekto" + seekto);
                recordProgress(position);
                saveHistory();
                mediaPlayer.seekTo(seekto);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否正在播放
     *
     * @return
     */
    @Override
    public boolean isPlaying() {
        boolean playing = false;

        try {
            if (mediaPlayer != null) {
                playing = mediaPlayer.isPlaying();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return playing;
    }

    @Override
    protected void sendProgress() {
        // Runs on the main thread on each tick, and only when a UI listener is set. Without a
        // listener, the history is not updated either.
        if (playerCallback != null) {
            PlayStatus status = new PlayStatus();

            status.position = getPosition();
            status.duration = getDuration();

            updateHistory(getPosition(), getDuration());

            playerCallback.onStatusChanged(status);
        }
    }

    // 1 暂停，2 停止
    @Subscriber(tag = "event_play_pause")
    private void eventPause(int control) {
        if (control == 1) {
            pause();
        } else if (control == 2) {
            stop();
        } else {
            Log.e(TAG, "Illegal play control parameters");
        }
    }

    private NetworkListener networkListener = new NetworkListener() {
        @Override
        public void onNetworkChanged(int isNetOperation) {
            // Codes 1 and 3 only notify the UI. Code 2 also restarts a player whose buffering flag
            // is true. Code 4 pauses and code 5 starts.
            switch (isNetOperation) {
                case 1:
                    if (playerCallback != null) {
                        playerCallback.onShowError(
                                105, "切换网络");

                    }
                    break;
                case 2:

                    if (playerCallback != null) {
                        playerCallback.onShowError(106,
                                "wifi链接");
                    }

                    if (mediaPlayer != null&&buffering) {
                        start();
                    }
                    break;
                case 3:
                    if (playerCallback != null) {
                        playerCallback.onShowError(
                                105, "无网络，请检查");
                    }
                    break;
                case 4:
                    pause();
                    break;
                case 5:
                    start();
                    break;
                default:
                    break;

            }
        }

    };
}
