/*
 * Hosts the video surface and ties a SystemMediaPlayer to a PlayerUiController and an external
 * ControlListener. init, run by the attribute constructor but not by the single-argument one,
 * builds the controller and player and registers for surface callbacks and EventBus events.
 * Surface callbacks keep surfaceReady current; startPlayback plays only once the surface is ready
 * and the network rules allow, otherwise retrying through the handler every 2 seconds. UI and
 * gesture events arrive as int codes and values on controlListener, player progress on
 * playerListener, and the two share userSeeking, seekTargetPosition, prepared and seekRequested so
 * drag previews are not overwritten by playback updates.
 */
package com.obdera.player.playerui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.player.R;
import com.obdera.player.config.PlayerEvent;
import com.obdera.player.config.PlayerPreferences;
import com.obdera.player.bean.PlayItem;
import com.obdera.player.bean.PlayStatus;
import com.obdera.player.listener.ControlListener;
import com.obdera.player.listener.GestureListener;
import com.obdera.player.listener.PlayerUiListener;
import com.obdera.player.listener.RecordListener;
import com.obdera.player.core.BasePlayer;
import com.obdera.player.core.SystemMediaPlayer;
import com.obdera.player.e.ScreenUtils;

import io.vov.vitamio.utils.CPUUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 播放区域Ui
 */

public class DLSysPlayerView extends FrameLayout implements SurfaceHolder.Callback {

    private Context context;
    private DLSurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    //播放器相关
    private BasePlayer player;//播放器
    private RecordListener historyListener;//播放历史记录回调通知接口
    private String tag = "DLPlayerView";
    private PlayItem playItem;//播放信息
    /**
     * Position read when a drag preview starts; setSeekNotice adds the drag offset to it.
     */
    private int positionBeforeSeek = -1;// 拖动之前的位置
    public PlayerUiController controller;//UI控制器
    private AppCompatActivity activity;
    private ControlListener playerViewListener;//控制层界面外部通知接口
    private boolean surfaceReady = false;//surface状态
    private String sourcePath = "";//当前视频的路径
    private int lastPosition = 0;//上次观看位置
    private boolean prepared = false;
    /**
     * While true, onStatusChanged stops pushing playback positions, so a drag preview stays on
     * screen.
     */
    private boolean userSeeking = false;//是否在拖动进度
    /**
     * Pending target from setSeekNotice, or -1 when none; code 8 applies and clears it.
     */
    private int seekTargetPosition = -1;//seek到某处
    /**
     * Set by code 15; lets startPlayback play on a mobile network and is passed to
     * checkMobileNetwork.
     */
    private boolean seekRequested = false;//是否拖动请求
    /**
     * 未准备好播放时每隔2秒重试
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    // Retries only while idle: not buffering, not playing and no error. If the
                    // surface is still not ready and no retry is queued, another is queued 2000 ms
                    // later; the hasMessages check stops retries stacking, since startPlayback may
                    // already have queued one.
                    if (!player.buffering && !isPlaying() && !player.error) {
                        startPlayback();
                        if (!surfaceReady && !handler.hasMessages(3)) {
                            handler.sendEmptyMessageDelayed(3, 2000l);
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Does not call init, so player and controller stay null until init(context) is called.
     */
    public DLSysPlayerView(Context context) {
        super(context);
    }

    public DLSysPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化播放器区域
     */
    public void init(Context context) {
        // Only an AppCompatActivity is accepted; any other context throws before EventBus
        // registration or inflation.
        if (context instanceof AppCompatActivity) {
            this.activity = (AppCompatActivity) context;
        } else {
            throw new IllegalArgumentException("Context must be AppCompatActivity");
        }
        this.context = context;
        EventBus.getDefault().register(this);
        inflate(context, R.layout.payer_base_layout, this);
        //播放视频的区域
        surfaceView = (DLSurfaceView) this.findViewById(R.id.dl_surfaceView);
        controller = new PlayerUiController(this, surfaceView, activity);
        controller.setListener(controlListener);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        //初始化播放器
        player = new SystemMediaPlayer(context);
        player.setPlayerCallback(playerListener);
        player.setSurfaceView(surfaceView);
        //根据色度设置选择像素格式
        if (PlayerPreferences.getInstance().getChrominance() < 0) {
            CPUUtils.setPixelFormat(surfaceHolder);
        } else {
            surfaceHolder.setFormat(PlayerPreferences.getInstance().getChrominance() == 1 ? PixelFormat.RGBA_8888 : PixelFormat.RGB_565);
        }
        controller.initBrightView();
        surfaceView.setSurfaceTouchLisener(controlListener);
    }

    public PlayerUiController getPlayerViewCotroller() {
        return controller;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    /**
     * 设置外部调用接口，用于与外部共同实现功能
     */
    public void setPlayerViewListenser(ControlListener listenr) {
        this.playerViewListener = listenr;
    }

    public void setHistoryListener(RecordListener listener) {
        this.historyListener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Marks the surface usable for startPlayback and paints it black before any frame;
        // playback resumes here only when a play item and player exist.
        surfaceReady = true;
        // 设置背景为黑色
        Canvas c = holder.lockCanvas();
        c.drawColor(Color.BLACK);
        holder.unlockCanvasAndPost(c);
        Logger.log(tag, "surfaceCreated");
        if (playItem != null && player != null) {
            player.setDisplay(holder);
            player.start();
        }
    }

    /**
     * 开始播放
     */
    private void startPlayback() {
        if (surfaceReady) {
            Logger.log("EncodeUtil startMedia", "111");
            // Drops any queued retry, since this call now either plays or shows a prompt.
            handler.removeMessages(3);

            // On a network, Wi-Fi or a current item plays at once; elsewhere it plays only after
            // code 15 or with the detect-4G preference on, else checkMobileNetwork decides. With
            // no network only a current item plays. Example: mobile data, preference off, no code
            // 15 gives checkMobileNetwork(false).
            if (NetworkUtil.isNetworkAvailable(context)) {
                if (NetworkUtil.isWifi(context) || playItem.isCurrent()) {
                    player.play(activity, playItem.getIndex(), sourcePath, surfaceHolder);
                } else {
                    if (seekRequested || PlayerPreferences.getInstance().isDetect4G()) {
                        player.play(activity, playItem.getIndex(), sourcePath, surfaceHolder);
                    } else {
                        controller.checkMobileNetwork(seekRequested);
                    }
                }
            } else {
                if (playItem.isCurrent()) {
                    player.play(activity, playItem.getIndex(), sourcePath, surfaceHolder);
                } else {
                    controller.showError("\u7f51\u7edc\u5df2\u65ad\u5f00\u8fde\u63a5\uff0c\u8bf7\u8fde\u63a5\u7f51\u7edc\u91cd\u8bd5", true);
                }
            }
        } else {
            // Surface not ready: queue a retry in 2000 ms unless buffering or already playing.
            if (!player.buffering && !isPlaying()) {
                handler.sendEmptyMessageDelayed(3, 2000l);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        surfaceReady = true;
        Logger.log(tag, "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player is not paused here; an EventBus event tagged event_play_pause with value 1 is
        // posted instead, only when a play item and player exist.
        surfaceReady = false;
        if (playItem != null && player != null) {
            EventBus.getDefault().post(1, "event_play_pause");
            Logger.log(tag, "surfaceDestroyed");
        }
    }

    @Subscriber
    private void onError(PlayerEvent event) {
        // Only code 404 is handled, showing the next-item notice with the event's message and
        // data.
        if (event.getCode() == 404) {
            controller.showNextNotice(event.getMessage(), event.getData());
        }
    }

    /**
     * 手势改变进度通知
     */
    private GestureListener controlListener = new GestureListener() {
        @Override
        public void onVolumeChanged(int code) {
            switch (code) {
                // Codes 7 and 6 bracket a seek-bar drag: locking the controls and setting
                // userSeeking keep onStatusChanged from moving the position until the drag ends.
                case 7:
                    controller.controlsLocked = true;
                    userSeeking = true;
                    break;
                case 6:
                    controller.controlsLocked = false;
                    userSeeking = false;
                    break;
                case 8:
                    // A target of -1 means no pending seek; resetting it makes a repeated 8 a
                    // no-op.
                    if (seekTargetPosition >= 0) {//先调seek，再设置进度
                        player.seekTo(seekTargetPosition);
                        controller.setProgress(seekTargetPosition);
                        seekTargetPosition = -1;
                    }
                    // Runs whether or not a target was pending, so the lock and the brightness
                    // view are released on every code 8.
                    controller.controlsLocked = false;
                    userSeeking = false;
                    controller.setBrightShown(false);
                    break;
                case 21:
                    if (player != null) {
                        playerViewListener.setProgress(101);
                    }
                    break;
                case 5:
                    controller.updateLockVisibility();
                    break;
                case 15:
                    // Remembers the consent so the next startPlayback on a mobile network calls
                    // play rather than checkMobileNetwork.
                    seekRequested = true;
                    if (player != null) {
                        playerViewListener.setProgress(101);
                    }
                    break;
                case 16:
                    if (playerViewListener != null) {
                        if (playItem != null) {
                            playerViewListener.setProgress(101);
                        } else {
                            playerViewListener.setProgress(101);
                        }
                    }
                    break;
                case 1:
                    // Ignored until onPlayPrepared sets prepared; the controller is told whether
                    // the screen is landscape.
                    if (prepared) {
                        if (ScreenUtils.isLandscape(getContext())) {
                            controller.showControls(true);
                        } else {
                            controller.showControls(false);
                        }
                    }
                    break;
                //开始暂停切换
                case 2:
                    // Code 2 toggles playback and shows a toast; code 12 toggles the same way but
                    // updates the controller's playing state instead.
                    if (player != null) {
                        if (player.isPlaying()) {
                            player.pause();
                            new CenterToast(context).showMessage("\u89c6\u9891\u5df2\u6682\u505c");
                        } else {
                            player.start();
                            new CenterToast(context).showMessage("\u89c6\u9891\u5f00\u59cb\u64ad\u653e");
                        }
                    }
                    break;
                //开始暂停切换并更新按钮状态
                case 12:
                    if (player != null) {
                        if (player.isPlaying()) {
                            player.pause();
                            controller.setPlayingState(false);
                        } else {
                            player.start();
                            controller.setPlayingState(true);
                        }
                    }
                    break;
                case 9:
                    //播放下一个视频
                    if (playerViewListener != null) {
                        playerViewListener.playNext();
                    }
                    break;
                case 10:
                    //显示重试界面
                    controller.showError("\u52a0\u8f7d\u89c6\u9891\u8d44\u6e90\u8d85\u65f6\uff0c\u70b9\u51fb\u91cd\u8bd5", true);
                    break;

            }
        }

        @Override
        public void onSpeedChanged(float speed) {
            // A speed value starts or continues a drag preview; setSeekNotice only updates the
            // target and display, and the real seek waits for code 8.
            userSeeking = true;
            setSeekNotice(speed);
        }

        @Override
        public void onBrightnessChanged(int percent) {
            // Ends any drag and seeks to the given value when it is 0 or more;
            // BasePlayerControlView passes a seek bar's final progress here.
            userSeeking = false;
            controller.controlsLocked = false;
            if (percent >= 0) {
                player.seekTo(percent);//seek到percent毫秒的地方
            }
        }

        @Override
        public void onSeekPreview(int position) {
            // Only positions above 0 update the display, so a value of 0 leaves the previous time
            // shown.
            if (position > 0 && player != null) {
                controller.setPosition(position);
            }
        }

        @Override
        public void onGestureStart() {
            // Gesture start defers to the external listener's togglePlayPause; gesture end pauses
            // the player directly.
            if (playerViewListener != null) {
                playerViewListener.togglePlayPause();
            }
        }

        @Override
        public void onGestureEnd() {
            if (player != null) {
                player.pause();
            }
        }
    };

    private PlayerUiListener playerListener = new PlayerUiListener() {
        @Override
        public void onLoadStart() {
            // Items with index 9 skip the loading view here and the loading, controls and error
            // views in onPlayPrepared.
            if (playItem.getIndex() != 9) {
                controller.showLoading("\u89c6\u9891\u62fc\u547d\u52a0\u8f7d\u4e2d...");
            }
        }

        @Override
        public void onPlayPrepared() {
            prepared = true;
            if (playItem.getIndex() != 9) {
                controller.hideLoading();
                if (ScreenUtils.isLandscape(getContext())) {
                    controller.showControls(true);
                } else {
                    controller.showControls(false);
                }
                controller.hideErrorView();
            }
            controller.setPlayingState(true);
            if (playerViewListener != null) {
                playerViewListener.hideControls();
            }
            if (player != null) {
                controller.setDuration(player.getDuration());
            }
            // Resumes a saved position once, then clears it. Being within 2 of the duration counts
            // as watched: with duration 60000, lastPosition 59999 gives only a toast, while 30000
            // seeks to 30000.
            if (lastPosition > 0 && player != null) {
                if (lastPosition >= player.getDuration() - 2) {
                    new CenterToast(context).showMessage("\u8be5\u89c6\u9891\u5df2\u770b\u5b8c\uff0c\u5c06\u81ea\u52a8\u4ece\u5934\u64ad\u653e");
                } else {
                    Log.d("history", "seekto" + lastPosition);
                    player.seekTo(lastPosition);
                }
                lastPosition = 0;
            }
        }

        @Override
        public void onShowError(int errorCode, String message) {
            switch (errorCode) {
                // Only code 105 is handled, and only for an item that is not current; which notice
                // is shown depends on whether a network is available and a player exists.
                case 105:
                    if (NetworkUtil.isNetworkAvailable(context) && player != null) {
                        if (playItem != null && !playItem.isCurrent()) {
                            controller.showNetChoose("\u6b63\u5728\u4f7f\u7528\u975ewifi\u7f51\u7edc\u64ad\u653e\uff0c\u64ad\u653e\u5c06\u4ea7\u751f\u6d41\u91cf");
                        }
                    } else {
                        if (playItem != null && !playItem.isCurrent()) {
                            controller.showNetChoose("\u7f51\u7edc\u5df2\u65ad\u5f00\u8fde\u63a5\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
                        }
                    }
                    break;
            }
        }

        @Override
        public void onStatusChanged(PlayStatus playStatus) {
            if (player == null) {
                return;
            }
            // Skipped while userSeeking so a drag preview is not replaced; otherwise the position
            // goes to the controller and to the external listener's setVolume.
            if (!userSeeking) {
                int position = playStatus.position;
                controller.setPosition(position);
                //更改别的界面进度
                if (playerViewListener != null) {
                    playerViewListener.setVolume(playStatus.position);
                }
            }
        }

        @Override
        public void onPlayCompletion() {
            controller.setPlayingState(false);
            if (playerViewListener != null) {
                playerViewListener.showControls();
            }
        }

        @Override
        public void onPlayStarted() {
            // Start, pause and stop report 2, 3 and 1 through setSpeedIndex on the external
            // listener.
            controller.setPlayingState(true);
            if (playerViewListener != null) {
                playerViewListener.setSpeedIndex(2);
            }
        }

        @Override
        public void onPlayPause() {
            controller.setPlayingState(false);
            if (playerViewListener != null) {
                playerViewListener.setSpeedIndex(3);
            }
        }

        @Override
        public void showTip(String tip) {
            controller.setLoadSpeed(tip);
        }

        @Override
        public void onPlayStop() {
            if (playerViewListener != null) {
                playerViewListener.setSpeedIndex(1);
            }
        }
    };

    /**
     * 获取当前播放位置
     */
    public int getCurrentPosition() {
        if (player != null) {
            return player.getPosition();
        } else {
            return 0;
        }
    }

    /**
     * 拖动视频
     */
    private void setSeekNotice(float changedProgress) {
        // Target is duration times changedProgress plus the current position, clamped to
        // 0..duration and computed only while playing. Example: duration 100000, progress 0.1,
        // position 20000 gives 30000; progress -0.5 gives -30000, clamped to 0.
        positionBeforeSeek = getCurrentPosition();
        if (player != null && player.isPlaying()) {
            Logger.log(tag, changedProgress + "");
            seekTargetPosition = (int) (player.getDuration() * changedProgress) + positionBeforeSeek;
            if (seekTargetPosition > player.getDuration()) {
                seekTargetPosition = player.getDuration();
            } else if (seekTargetPosition < 0) {
                seekTargetPosition = 0;
            }
            controller.showSeek(seekTargetPosition, changedProgress, player.getDuration());
        }
    }


    /**
     * 是否正在播放
     */
    public boolean isPlaying() {
        return player == null ? false : player.isPlaying();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Unregisters first so the registration made in init is not doubled; controller is
        // non-null only once init has run.
        if (controller != null) {
            EventBus.getDefault().unregister(this);
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops EventBus from calling onError while the view is off
        // screen.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }
}
