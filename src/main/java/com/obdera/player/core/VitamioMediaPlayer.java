/*
 * Wraps a Vitamio MediaPlayer behind the BasePlayer API and turns its callbacks into
 * playerCallback events, history updates and progress records. play() resets or rebuilds the
 * player through initPlayer, then prepares asynchronously, and onPrepared starts playback and
 * applies the saved speed. sendProgress reports position and duration in seconds and sets nearEnd,
 * and onCompletion uses nearEnd to choose between a real completion and an error report. The
 * instance is registered on the EventBus and for network changes from construction until
 * release(), so speed, stop and network events can drive it from outside.
 */
package com.obdera.player.core;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceHolder;

import com.obdera.framework.log.Logger;
import com.obdera.player.config.PlayerPreferences;
import com.obdera.player.bean.PlayStatus;
import com.obdera.player.listener.NetworkListener;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.CPUUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * vitamio 的变速播放器
 */
public class VitamioMediaPlayer extends BasePlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Null until initPlayer runs, and set back to null whenever it is released, so every method
     * null-checks it before use.
     */
    private MediaPlayer player;
    /**
     * 是否很接近结束，很接近结束，才不回调错误
     */
    private boolean nearEnd;

    private String logTag = "VitamioMediaPlayer";

    /**
     * Field initializers run after super(context) returns, so netListener already exists when
     * registerNetworkReceiver is called here; release() undoes both registrations.
     */
    public VitamioMediaPlayer(Context context) {
        super(context);
        //注册事件
        EventBus.getDefault().register(this);
        registerNetworkReceiver();
    }

    /**
     * 停止播放
     */
    @Override
    public void stop() {
        // Audio focus is abandoned and history saved even when no player exists, and paused is
        // cleared so a later start is not treated as a resume.
        abandonAudioFocus();
        saveHistory();
        paused = false;
        if (player != null) {
            if (playerCallback != null) {
                playerCallback.onPlayStop();
            }
            // A playing player is only stopped and kept for reuse. An idle player that is not
            // buffering is released and dropped.
            try {
                if (player.isPlaying()) {
                    // Progress is read before player.stop() because the position is only
                    // meaningful while the player still holds the stream.
                    recordProgress(getPosition());
                    player.stop();
                } else {
                    if (!buffering) {
                        released = true;
                        player.release();
                        player = null;
                    }
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * 释放播放器
     */
    @Override
    public void release() {
        // stop() may already have released and nulled the player, so the second release only runs
        // when a stopped, reused instance is still held; an exception from any step skips the
        // steps after it and is only printed.
        try {
            stopTimer();
            stop();
            if (player != null) {
                released = true;
                player.release();
            }
            EventBus.getDefault().unregister(this);
            unregisterNetworkReceiver();
            player = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置播放速度
     *
     * @param speed 播放速度
     */
    @Override
    @Subscriber(tag = "event_set_speed")
    protected void setSpeed(float speed) {
        // Calls saveHistory and then createHistory around the rate change, so time played before
        // and after it is recorded separately; also reached through the "event_set_speed" EventBus
        // tag.
        if (player != null) {
            saveHistory();
            createHistory();
            player.setPlaybackSpeed(speed);
        }
    }


    @Override
    public int getDuration() {
        int position = 0;
        try {
            if (player != null) {
                // Vitamio reports milliseconds and the integer division truncates to whole
                // seconds, so 125999 ms becomes 125; 0 is returned with no player or on an
                // exception.
                position = (int) (player.getDuration() / 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return position;
    }

    @Override
    public int getPosition() {
        int position = 0;
        try {
            if (player != null) {
                // Same millisecond to whole-second truncation as getDuration, so positions
                // compared in sendProgress are in seconds.
                position = (int) (player.getCurrentPosition() / 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return position;
    }

    @Override
    public void reset() {
        // Unlike release(), stays registered on the EventBus and the network receiver, so the
        // instance can be used again through play().
        stop();
        if (player != null) {
            released = true;
            player.release();
        }
        player = null;
    }

    @Override
    protected NetworkListener getNetworkListener() {
        // Hands the anonymous listener below to the base class, which uses it when the network
        // receiver reports a change.
        return netListener;
    }

    /**
     * 设置播放界面
     *
     * @param holder 显示视频的界面
     */
    @Override
    public void setDisplay(SurfaceHolder holder) {
        // Skipped when the player is missing or marked released; a failure to attach the surface
        // is reported to the callback as error -38.
        if (player != null && !released) {
            try {
                player.setDisplay(holder);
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
        Logger.log(logTag, "start player vitamio");
        Vitamio.isInitialized(context);
        //创建mediaplayer
        if (player == null) {
            player = new MediaPlayer(context);
        } else {
            // A reused player that throws IllegalStateException from isPlaying is replaced by a
            // fresh instance; otherwise a playing one is stopped before reset and an idle one is
            // only reset.
            boolean flag;
            try {
                flag = player.isPlaying();
            } catch (IllegalStateException e) {
                player.release();
                player = null;
                player = new MediaPlayer(context);
                flag = false;
            }
            if (flag) {
                player.stop();
                player.reset();
            } else {
                player.reset();
            }
        }

        // Cleared only here, so setDisplay works again after any earlier release.
        released = false;

        // Listeners are set on every call because a newly built MediaPlayer has none.
        player.setOnBufferingUpdateListener(this);
        player.setOnCompletionListener(this);
        player.setOnPreparedListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);


    }

    /**
     * 播放
     *
     * @param context   上下文
     * @param playtype  播放类型
     * @param path      视频地址
     * @param textureview 显示视频的界面
     */
    @Override
    public void play(Context context, int playtype, String path, SurfaceHolder textureview) {
        //初始化播放器
        initPlayer(context);
        //播放器类型 1 proxy 2本地 4 ssec 6 ip
        playType = playtype;
        paused = false;
        Logger.error("mediaplayer", path);
        error = false;
        //回调
        if (playerCallback != null) {
            playerCallback.onLoadStart();
        }

        // The surface and data source must be set before prepareAsync; playback itself starts
        // later in onPrepared. Any exception here is reported as error 404 suggesting the system
        // player.
        try {
            player.setDisplay(textureview);
            player.setDataSource(path);

            player.prepareAsync();
            //播放前设置色差模式
            if (PlayerPreferences.getInstance().getChrominance() < 0) {
                CPUUtils.setVideoChroma(player);
            } else if (PlayerPreferences.getInstance().getChrominance() == 1) {
                player.setVideoChroma(1);
            } else {
                player.setVideoChroma(0);
            }

        } catch (final Exception e) {
            e.printStackTrace();
            if (playerCallback != null) {
                playerCallback
                        .onShowError(404, "初始化变速播放器失败，请使用系统播放器");
            }
        }
    }

    /**
     * 启动播放视频
     */
    @Override
    public void start() {
        // Requests audio focus even when no player exists; createHistory and onPlayStarted run
        // before the actual start call.
        requestAudioFocus();
        try {
            if (player != null) {
                paused = false;
                createHistory();
                //回调
                if (playerCallback != null) {
                    playerCallback.onPlayStarted();
                }
                //播放
                player.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 暂停播放
     */
    @Override
    public void pause() {
        // pausedByFocus marks a pause caused by losing audio focus, where focus must not be
        // abandoned; the flag is cleared on every call so it applies to one pause only.
        if (!pausedByFocus) {
            abandonAudioFocus();
        }
        pausedByFocus = false;

        try {
            // Only a playing player is paused, so progress, history and onPlayPause are not
            // repeated for an already paused one.
            if (player != null) {
                //确认是否正在播放
                if (player.isPlaying()) {
                    paused = true;
                    //记录播放进度
                    recordProgress(getPosition());
                    saveHistory();
                    //回调
                    if (playerCallback != null) {
                        playerCallback.onPlayPause();
                    }
                    player.pause();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置当前播放的位置
     */
    @Override
    public void seekTo(int seconds) {
        // Seconds are converted to milliseconds, so 90 becomes 90000; values above 2147483
        // overflow int. saveHistory here pairs with createHistory in onSeekComplete.
        int mseconds = seconds * 1000;
        if (player != null) {
            //记录进度
            recordProgress(seconds);
            //保存历史记录
            saveHistory();
            //设置当前播放器的位置
            player.seekTo((mseconds));
        }

    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * NetworkListener
     */
    private NetworkListener netListener = new NetworkListener() {
        @Override
        public void onNetworkChanged(int networkType) {
            // Types 1 and 3 only report error 105 with different messages, 2 reports 106 and may
            // resume, 4 pauses and 5 starts; other values are ignored.
            switch (networkType) {
                case 1:
                    if (playerCallback != null) {
                        playerCallback.onShowError(105, "切换网络");
                    }
                    break;
                case 2:
                    if (playerCallback != null) {
                        playerCallback.onShowError(106, "wifi链接");
                    }
                    // Playback is restarted on the wifi event only when it was left buffering.
                    if (player != null && buffering) {
                        start();
                    }
                    break;
                case 3:
                    if (playerCallback != null) {
                        playerCallback.onShowError(105, "无网络，请检查");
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

    @Override
    protected void sendProgress() {
        Log.d(logTag,"onUpdate: ");
        // Both values are whole seconds; when they are equal nothing is reported and nearEnd keeps
        // its last value.
        int position = getPosition();
        int duration = getDuration();
        //记录进度
        if (position != duration) {
            // progressTicks starts at 0, so the first call records, then counts 2 to 5 and records
            // again on the sixth call: one record every five calls.
            if (progressTicks % 5 == 0) {
                progressTicks = 1;
                recordProgress(position);
            } else {
                progressTicks++;
            }

            // With less than 5 seconds left the reported position and history snap to the
            // duration; for position 597 of 600 the callback and updateHistory both receive 600.
            if (playerCallback != null) {
                PlayStatus playStatus = new PlayStatus();
                // 扩大5秒
                if (duration - position < 5) {
                    playStatus.position = duration;
                } else {
                    playStatus.position = position;
                }
                playStatus.duration = duration;
                playerCallback.onStatusChanged(playStatus);
                if (duration - position < 5) {
                    updateHistory(duration, duration);
                } else {
                    updateHistory(position, duration);
                }
            }
        }
        /**
         * 设置临时变量来记录 是否播放即将完成,剩余不到5秒 认为接近结束播放
         */
        if (position > 0 && duration > 0 && position != duration) {
            // Only set when both values are positive and differ, so a zero position or duration
            // cannot clear or set it.
            nearEnd = duration - position < 5;
        }
        Logger.log(logTag, "onUpdate: getPosition  == " + position);
        Logger.log(logTag, "onUpdate: getPlayerDuration  == " + duration);
        Logger.log(logTag, "onUpdate:  getPlayerDuration()-getPosition() ==" + (duration - position));

    }


    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    /**
     * 播放完成
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Logger.log(logTag, "onCompletion");
        // Completion is only accepted when sendProgress saw under 5 seconds remaining; otherwise
        // error -38 is sent to the callback and nearEnd is left unchanged.
        if (nearEnd) {
            //保存播放进度， 回调播放完成
            recordStart();
            stop();
            if (playerCallback != null) {
                playerCallback.onPlayCompletion();
            }
            nearEnd = false;
            Logger.log(logTag, "onCompletion 视频播放完成");
        } else {
            if (playerCallback != null) {
                playerCallback.onShowError(-38, "");//重新开始播放
                Logger.log(logTag, "onCompletion 视频播不完全 重新开始播放");
            }
        }
    }

    /**
     * 播放失败
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // History is saved and a still playing player is stopped with its progress recorded before
        // the state flags are cleared and the error is mapped.
        saveHistory();
        if (mediaPlayer.isPlaying()) {
            //记录当前的播放进度
            recordProgress(getPosition());
            mediaPlayer.stop();
        }
        paused = false;
        error = true;
        buffering = false;
        Logger.error(logTag, "onError" + what);
        // For what == 1 the code depends on playType: 6 and 4 give 107, 2 gives 102, 1 gives 109,
        // and any other type gives 404 with a retry message.
        if (what == 1) {
            if (playerCallback != null) {
                if (playType == 6) {
                    playerCallback.onShowError(107, "");
                    Logger.log(logTag, "online ip error");
                } else if (playType == 4) {
                    playerCallback.onShowError(107, "");
                    Logger.log(logTag, "online ssec error");
                } else if (playType == 2) {
                    playerCallback.onShowError(102, "");
                    Logger.log(logTag, "local ecode error error");
                } else if (playType == 1) {
                    playerCallback.onShowError(109, "");
                    Logger.log(logTag, "local proxy error error");
                } else {
                    playerCallback.onShowError(404,
                            "播放失败，点击重试");
                }
            }

        } else if (what == -38) {
            if (playerCallback != null) {
                playerCallback.onShowError(-38, "");
            }
        } else {
            // Any other code is shown as 404 with the code appended to the message, so what == 100
            // ends the message with 100.
            if (playerCallback != null) {
                playerCallback.onShowError(404,
                        "播放失败，错误码" + what);
            }
        }
        // Returns true for every error code, after the callback has been told.
        return true;
    }

    /**
     * Counter that limits how often onInfo events with code 700 record progress.
     */
    private int bufferTicks = 0;

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        Log.d(logTag,"onInfo: ");
        // Code 700 records progress on the first event and then once every 100 events, because
        // bufferTicks restarts at 1 after each record; every other code records on each event.
        if (what == 700) {
            if (bufferTicks % 100 == 0) {
                bufferTicks = 1;
                recordProgress(getPosition());
            } else {
                bufferTicks++;
            }
        } else {
            recordProgress(getPosition());
        }

        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (playerCallback != null) {
                    playerCallback.onLoadStart();
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (playerCallback != null) {
                    playerCallback.onBufferingEnd();
                }
                break;
            case 901:
                //缓冲速度
                if (playerCallback != null && extra >= 0) {
                    playerCallback.showTip("正在缓冲(" + extra + "KB/S)");
                }
                Log.e("mediaplayer", extra + "");
                break;
            // Info code 1 is handled like an error: history is saved and 404 is shown with the
            // code.
            case 1:
                saveHistory();
                if (playerCallback != null) {
                    playerCallback.onShowError(404, "错误码：" + what);
                }
                break;
            default:
                break;

        }
        // Returns false for every info code.
        return false;
    }

    /**
     * 播放准备好，进行初始化数值，开始播放
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // start() runs before onBufferingEnd, and the speed from PlayerPreferences is applied
        // last, once the player is prepared.
        start();
        if (playerCallback != null) {
            playerCallback.onBufferingEnd();

        }
        //准备好了之后 设置播放的倍率
        setSpeed(PlayerPreferences.getInstance().getPlaySpeed());
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        // Pairs with the saveHistory call in seekTo, so history restarts at the new position.
        createHistory();
    }

    /**
     * 视频播放器大小变化了
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        setVideoSize(width, height);
    }

    /**
     * 暂停播放 通过订阅事件完成
     */
    @Subscriber(tag = "event_play_pause")
    private void eventPause(int i) {
        // Driven by the "event_play_pause" tag: 2 stops playback, and values other than 1 and 2
        // are logged as illegal.
        switch (i) {
            case 1:
                break;
            case 2:
                stop();
                break;
            default:
                Log.e(logTag, "Illegal play control parameters");
                break;
        }
    }

    /**
     * 改变速度 通过订阅完成
     */
    @Subscriber(tag = "event_play_pause")
    private void changeSpeed(float speed) {
        setSpeed(speed);
    }

    /**
     * Counter used by sendProgress to record progress once every five updates; it is only changed
     * there.
     */
    private int progressTicks = 0;
}
