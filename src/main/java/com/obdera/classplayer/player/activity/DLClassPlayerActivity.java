/*
 * Builds a screen with a player area over a content area and sends every play request to one media
 * player. The play methods build a PlayItem, and startItem resets the per-play state and either
 * plays at once or leaves the item for surfaceCreated. The player's events come back through
 * uiListener, which seeks to the saved start position once prepared and passes buffering,
 * progress, completion and errors to the subclass listener. Title-bar and control-bar presses
 * arrive through controlListener. The lifecycle methods pause on leaving, resume on return when
 * the video was playing, and release the player and proxy on destroy.
 */
package com.obdera.classplayer.player.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.app.AppCompatActivity;

import com.obdera.classplayer.player.decode.HlsUrlFetcher;
import com.obdera.classplayer.player.decode.LocalDecoder;
import com.obdera.classplayer.player.decode.LocalEncoder;
import com.obdera.classplayer.player.decode.PlayCallback;
import com.obdera.classplayer.player.listener.PlayerListener;
import com.obdera.classplayer.player.listener.StatusChangeListener;
import com.obdera.player.R;
import com.obdera.player.bean.PlayItem;
import com.obdera.player.bean.PlayRecord;
import com.obdera.player.bean.PlayStatus;
import com.obdera.player.config.PlayerPreferences;
import com.obdera.player.core.BasePlayer;
import com.obdera.player.core.SystemMediaPlayer;
import com.obdera.player.core.VitamioMediaPlayer;
import com.obdera.player.e.ScreenUtils;
import com.obdera.player.listener.GestureListener;
import com.obdera.player.listener.PlayerEventListener;
import com.obdera.player.listener.PlayerUiListener;
import com.obdera.player.listener.RecordListener;
import com.obdera.player.playerui.BasePlayerControlView;
import com.obdera.player.playerui.BaseTopBarView;
import com.obdera.player.playerui.DLStartView;
import com.obdera.player.playerui.DLSurfaceView;

/**
 * 课程播放页的基类：上方播放区（视频、标题栏、控制栏、开始界面、错误和提示），下方内容区。
 * 子类给出标题栏、控制栏、开始界面、播放记录和播放监听；在线、本地代理和本地加密的视频都交给
 * 同一个播放器播放，播放状态转给子类的监听。
 */
public abstract class DLClassPlayerActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    /** 播放地址类型，与播放器的 playType 对应：6 在线，1 本地文件，2 本地加密 */
    private static final int ONLINE = 6;

    protected Context context;
    protected FrameLayout rootLayout;
    protected FrameLayout playerLayout;
    protected LinearLayout contentLayout;
    /**
     * Created in onCreate before buildLayout, so subclass hooks called from the layout step onward
     * can already use player and screenController.
     */
    protected Player player;
    protected ScreenController screenController;

    private DLSurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * Either the speed player or the system player, chosen once in buildLayout from the stored
     * preference; every play, seek and pause goes through it.
     */
    private BasePlayer mediaPlayer;
    private BaseTopBarView topBar;
    private BasePlayerControlView controlView;
    private DLStartView startView;
    private TextView tipView;
    private TextView loadingText;
    private Button retryButton;
    private PlayerListener playerListener;
    private PlayerEventListener playerLogger;
    /**
     * An item waiting for a valid surface: set in startItem, then played and cleared in
     * surfaceCreated.
     */
    private PlayItem pendingItem;
    /**
     * The item last passed to startItem; retry, replay, switchHost and the play/pause button reuse
     * it.
     */
    private PlayItem currentItem;
    /** 正在取（或没取到）播放地址：重试时请子类再放所选的一讲（地址和讲义都再取） */
    private boolean fetching;
    private int startPosition;
    /**
     * Set when the player reports completion and cleared by startItem; read and written through
     * Player.
     */
    private boolean completed;
    /** 这次播放已准备好（变速播放器以第一次缓冲结束报告，之后的缓冲结束是卡顿后接着播） */
    private boolean prepared;
    private LocalEncoder localEncoder;
    /**
     * Latest record from saveRecordLocal. play clears it so a new address never resumes at an
     * earlier record, while retryPlay falls back on it.
     */
    private PlayRecord lastRecord;
    /**
     * Whether the video was playing when onPause ran; onResume resumes only then.
     */
    private boolean playOnReturn;
    /** 正在拖动进度条（控制栏报 7 到 6 之间）：播放的进度不改进度条和时间 */
    private boolean seeking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (isForceLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (isForcePortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // initData runs before the player, the listener and any view exist.
        initData();
        hideFloatView();
        player = new Player();
        screenController = new ScreenController();
        // Fetched before buildLayout because the callbacks set there forward events to it.
        playerListener = getPlayerListener();
        buildLayout();
        initContentView();
        initExtraViews();
        updateTitleBar();
        // Auto play is asked for only after the layout exists, because the play methods need the
        // surface holder, the tip views and the media player.
        if (isAutoPlay() && playerListener != null) {
            playerListener.onReadyToPlay();
        }
        // onPlayInit reaches only listeners of the classplayer PlayerEventListener type, not plain
        // PlayerListener ones.
        if (playerListener instanceof com.obdera.classplayer.player.listener.PlayerEventListener) {
            ((com.obdera.classplayer.player.listener.PlayerEventListener) playerListener).onPlayInit();
        }
    }

    private void buildLayout() {
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        playerLayout = new FrameLayout(this);
        // Opened (or rebuilt) in landscape, the player fills the screen, as in onConfigurationChanged.
        int height = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ViewGroup.LayoutParams.MATCH_PARENT : getResources().getDisplayMetrics().widthPixels * 9 / 16;
        // Example in portrait: a screen 1080 pixels wide gives 1080 * 9 / 16 = 607 pixels, as
        // integer division drops the half.
        column.addView(playerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // Below the player: the screen's own content and the panels it adds to rootLayout.
        rootLayout = new FrameLayout(this);
        // Height 0 with weight 1 lets this area take all the height left under the player.
        column.addView(rootLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(contentLayout);

        surfaceView = new DLSurfaceView(this);
        playerLayout.addView(surfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // The speed preference is read only here, so a change affects a screen built later, not
        // this one.
        mediaPlayer = PlayerPreferences.getInstance().isSpeedPlayer() ? new VitamioMediaPlayer(this)
                : new SystemMediaPlayer(this);
        mediaPlayer.setSurfaceView(surfaceView);
        // All player events go to uiListener; the record listener is set only when the subclass
        // gives one.
        mediaPlayer.setPlayerCallback(uiListener);
        RecordListener recordListener = createRecordListener();
        if (recordListener != null) {
            mediaPlayer.setRecordListener(recordListener);
        }

        // The FrameLayout draws children in the order added: surface, start view, title bar,
        // control bar, then the tip layout over all of them.
        startView = createStartView();
        if (startView != null) {
            playerLayout.addView(startView);
        }
        topBar = isShowTopBar() ? createTopBar() : null;
        if (topBar != null) {
            // Both bars send their button presses to controlListener.
            topBar.setSurfaceTouchLisener(controlListener);
            playerLayout.addView(topBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        controlView = isShowControlBar() ? createControlView() : null;
        if (controlView != null) {
            controlView.setSurfaceTouchLisener(controlListener);
            playerLayout.addView(controlView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        LinearLayout tipLayout = new LinearLayout(this);
        tipLayout.setOrientation(LinearLayout.VERTICAL);
        tipLayout.setGravity(Gravity.CENTER);
        tipView = new TextView(this);
        tipView.setVisibility(View.GONE);
        retryButton = new Button(this);
        retryButton.setText("重试");
        retryButton.setVisibility(View.GONE);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryPlay();
            }
        });
        loadingText = new TextView(this);
        loadingText.setVisibility(View.GONE);
        tipLayout.addView(loadingText);
        tipLayout.addView(tipView);
        tipLayout.addView(retryButton);
        playerLayout.addView(tipLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(column);
    }

    // ---- what a screen says (one of two sets of names; null or nothing by default) ----

    protected void initData() {
    }

    protected void hideFloatView() {
    }

    protected boolean isCourseMode() {
        return true;
    }

    protected boolean isAutoPlay() {
        return false;
    }

    protected boolean isForceLandscape() {
        return false;
    }

    protected boolean isForcePortrait() {
        return false;
    }

    /**
     * Each of three pairs of names leads to one result: overriding createTopBar or createTitleView
     * both give the title bar, and likewise for createControlView with createBottomBar and
     * getPlayerListener with getPlayerEventListener.
     */
    protected BaseTopBarView createTopBar() {
        return createTitleView();
    }

    protected BaseTopBarView createTitleView() {
        return null;
    }

    protected BasePlayerControlView createControlView() {
        return createBottomBar();
    }

    protected BasePlayerControlView createBottomBar() {
        return null;
    }

    protected DLStartView createStartView() {
        return null;
    }

    protected RecordListener createRecordListener() {
        return null;
    }

    protected PlayerListener getPlayerListener() {
        return getPlayerEventListener();
    }

    protected com.obdera.classplayer.player.listener.PlayerEventListener getPlayerEventListener() {
        return null;
    }

    protected void initContentView() {
    }

    protected void initExtraViews() {
    }

    protected void updateTitleBar() {
    }

    protected void onMenuClick() {
    }

    protected void onSpeedClick() {
    }

    protected void switchToAudio(boolean toAudio) {
    }

    protected void onPlayerResume() {
    }

    protected void onPlayerPause() {
    }

    /**
     * Maps the single visibility hook of the first set onto the two hooks of the second set.
     */
    protected void onControllerVisibilityChanged(boolean isShow) {
        if (isShow) {
            onPlayerShow();
        } else {
            onPlayerHide();
        }
    }

    // ---- what the continuing-education player says ----

    /** 是否显示标题栏、控制栏 */
    protected boolean isShowTopBar() {
        return true;
    }

    protected boolean isShowControlBar() {
        return true;
    }

    protected void onPlayerShow() {
    }

    protected void onPlayerHide() {
    }

    /** 屏幕方向变了（需在清单里声明 configChanges） */
    protected void onOrientationChanged(boolean isPortrait) {
    }

    /** 离开播放页，播放器释放之前（可取当前位置） */
    protected void onPlayerExit() {
    }

    /**
     * release only calls releaseResources, so a subclass may override either one; onDestroy calls
     * it last.
     */
    protected void release() {
        releaseResources();
    }

    protected void releaseResources() {
    }

    // ---- playing ----

    public void playVideo(String url, String title, boolean isLocal) {
        // Local files play as type 1 and all others as the online type.
        play(isLocal ? 1 : ONLINE, url, title);
    }

    /** 在线视频：地址答的是播放地址（code、url），取到后播放它 */
    public void playOnlineVideo(String url, final String title) {
        // Set before the request so that, until an address arrives or if it never does, retryPlay
        // asks the subclass to start over instead of replaying the current item.
        fetching = true;
        HlsUrlFetcher.fetchPlayUrl(url, title, new PlayCallback() {
            @Override
            public void onReady(PlayItem item) {
                play(ONLINE, item.getUrl(), title);
            }

            @Override
            public void onFailure(int code, String message, boolean needUnlock) {
                // fetching stays true after this failure, which is what sends the retry button to
                // onRequestOnline.
                showErrorView(true, message);
            }
        });
    }

    public void playCourseVideo(String url, String title) {
        play(ONLINE, url, title);
    }

    public void playVideoUrl(String url, String title) {
        play(ONLINE, url, title);
    }

    /** 切换线路：以新地址从当前位置继续 */
    public void switchHost(String url) {
        // The position is stored first and applied by onVideoPrepared once the new address is
        // ready.
        setStartPosition(getCurrentPosition());
        // The current item's local path holds its display title, so the title bar keeps the same
        // name.
        play(ONLINE, url, currentItem != null ? currentItem.getLocalPath() : "");
    }

    /** 下载的明文视频，经本地代理播放 */
    public void playLocalProxy(String downloadPath, String title) {
        // Only one proxy is kept: the old one is released before a new one is made, and onDestroy
        // releases the last.
        if (localEncoder != null) {
            localEncoder.release();
        }
        localEncoder = new LocalEncoder("127.0.0.1:11212", downloadPath, this);
        PlayItem item = new PlayItem();
        item.setIndex(1);
        item.setCurrent(true);
        // Same field use as play: the title holds the download path and the local path the name
        // startItem puts in the title bar.
        item.setTitle(downloadPath);
        item.setLocalPath(title);
        localEncoder.play(item, decodeCallback);
    }

    /** 下载的加密视频，先解密再播放 */
    public void playLocalEncrypted(String downloadPath, String title) {
        PlayItem item = new PlayItem();
        item.setLocalPath(title);
        new LocalDecoder(this, decodeCallback).decode(downloadPath, item);
    }

    /**
     * Shared by the proxy and the decoder: a ready item is marked current and started, and a
     * failure shows the error with a retry button.
     */
    private final PlayCallback decodeCallback = new PlayCallback() {
        @Override
        public void onReady(PlayItem item) {
            item.setCurrent(true);
            startItem(item);
        }

        @Override
        public void onFailure(int code, String message, boolean needUnlock) {
            showErrorView(true, message);
        }
    };

    /**
     * index is the play type handed to the media player; the item keeps the address in its title
     * and url and the display title in its local path.
     */
    private void play(int index, String url, String title) {
        // Clearing the record means a retry of a newly chosen address starts from the player's own
        // position, not from an earlier video's record.
        lastRecord = null;
        PlayItem item = new PlayItem();
        item.setIndex(index);
        item.setTitle(url);
        item.setUrl(url);
        item.setLocalPath(title);
        item.setCurrent(index != ONLINE);
        startItem(item);
    }

    private void startItem(PlayItem item) {
        hideTip();
        if (topBar != null) {
            topBar.setVideoTitle(item.getLocalPath());
        }
        // Resetting prepared makes the speed player's next buffering end count as this play's
        // prepare.
        completed = false;
        prepared = false;
        currentItem = item;
        // A started item ends any fetch, so a later retry replays this item.
        fetching = false;
        if (playerLogger != null) {
            playerLogger.onItemChanged(item, item.getTitle());
        }
        // Before surfaceCreated, or after surfaceDestroyed, the surface is missing or invalid, so
        // the item waits; a later item replaces an earlier waiting one.
        if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
            mediaPlayer.play(this, item.getIndex(), item.getTitle(), surfaceHolder);
        } else {
            pendingItem = item;
        }
    }

    public void retryPlay() {
        if (currentItem != null && !fetching) {
            int position = getCurrentPosition();
            // The record is used only when the position is 0 or less and a record exists. Example:
            // position 0 with a record at 125 starts again at 125; position 80 starts at 80
            // whatever the record says.
            setStartPosition(position > 0 || lastRecord == null ? position : lastRecord.getPosition());
            startItem(currentItem);
        } else if (playerListener != null) {
            // With no item yet, or an address never fetched, the subclass is asked to start the
            // lesson again.
            playerListener.onRequestOnline();
        }
    }

    public void stopPlayback() {
        mediaPlayer.pause();
    }

    /** 开始播放：已有视频时继续播放，否则请子类开始播放 */
    public void startPlay() {
        if (currentItem != null) {
            resumePlay();
        } else if (playerListener != null) {
            playerListener.onReadyToPlay();
        }
    }

    /** 从暂停处继续播放 */
    public void resumePlay() {
        // Does nothing when no item was started or the player is already playing, so onResume and
        // the start button can both call it.
        if (currentItem != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /**
     * Goes straight to the player, unlike setStartPosition, which waits for the next prepare.
     */
    public void seekTo(int seconds) {
        mediaPlayer.seekTo(seconds);
    }

    /** 下一个视频准备好后从这里开始（秒） */
    public void setStartPosition(int seconds) {
        startPosition = seconds;
    }

    public int getCurrentPosition() {
        return mediaPlayer.getPosition();
    }

    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    public PlayItem getCurrentItem() {
        return currentItem;
    }

    public void setPlayerLogger(PlayerEventListener logger) {
        this.playerLogger = logger;
    }

    protected StatusChangeListener statusChangeListener;

    public void setStatusChangeListener(StatusChangeListener listener) {
        this.statusChangeListener = listener;
    }

    /** 子类的播放记录也记一份在播放页（最近一条，出错重试时从这里继续）；子类的记录监听本身会调到这里，不再转回去 */
    public void saveRecordLocal(PlayRecord record) {
        // Null records are ignored, so the earlier one stays for retry.
        if (record != null) {
            lastRecord = record;
        }
    }

    // ---- what the screen shows ----

    public void showErrorView(boolean canRetry, String message) {
        // Error, end, next-video and other tips share this one view, so each call replaces the
        // text shown.
        tipView.setText(message);
        tipView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(canRetry ? View.VISIBLE : View.GONE);
    }

    /** 加载中的提示文字，视频准备好时收起 */
    public void showLoadingText(String text) {
        loadingText.setText(text);
        loadingText.setVisibility(View.VISIBLE);
    }

    public void showTip(boolean canRetry, String message) {
        showErrorView(canRetry, message);
    }

    public void showEndView(boolean canRetry, String message) {
        showErrorView(canRetry, message);
    }

    public CharSequence getTipText() {
        // Null when hidden, so a text that is no longer shown is never returned.
        return tipView.getVisibility() == View.VISIBLE ? tipView.getText() : null;
    }

    private void hideTip() {
        tipView.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }

    /** 视频快结束时提示下一讲；show 为 false 时收起 */
    public void showNextVideoTip(String nextName, String message, boolean show) {
        if (show) {
            tipView.setText(message + " " + nextName);
            tipView.setVisibility(View.VISIBLE);
        } else if (retryButton.getVisibility() != View.VISIBLE) {
            tipView.setVisibility(View.GONE);
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** 开始界面里的讲义显示或收起，控制栏的讲义按钮随之读作 视频（讲义显示时）或 讲义 */
    public void togglePaperLayout() {
        // Works only when the start view holds a paper_root view; otherwise nothing changes.
        View paper = startView == null ? null : startView.findViewById(R.id.paper_root);
        if (paper != null) {
            paper.setVisibility(paper.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            TextView word = controlView == null ? null : (TextView) controlView.findViewById(R.id.paper_btn);
            if (word != null) {
                word.setText(paper.getVisibility() == View.VISIBLE ? "视频" : "讲义");
            }
        }
    }

    /** 标题栏和控制栏的按钮：9 返回，12 播放/暂停，7 开始、6 结束拖动进度条，松手时跳到该处（秒） */
    private final GestureListener controlListener = new GestureListener() {
        @Override
        public void onVolumeChanged(int code) {
            // 7 and 6 only begin and end the drag; the seek itself arrives through
            // onBrightnessChanged.
            if (code == 7 || code == 6) {
                seeking = code == 7;
            } else if (code == 9) {
                onBackPressed();
            } else if (code == 12 && currentItem != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    controlView.setPlayIcon();
                } else {
                    mediaPlayer.start();
                    controlView.setPauseIcon();
                }
            }
        }

        @Override
        public void onBrightnessChanged(int position) {
            // The released position, in seconds, goes straight to the player.
            seekTo(position);
        }

        @Override
        public void onGestureStart() {
        }

        @Override
        public void onGestureEnd() {
        }

        @Override
        public void onSpeedChanged(float speed) {
        }

        @Override
        public void onSeekPreview(int position) {
            // During a drag, the control bar's time follows the thumb, while seeking holds back
            // the player's own progress.
            if (controlView != null) {
                controlView.setPosition(position);
            }
        }
    };

    // ---- the player's events ----

    private final PlayerUiListener uiListener = new PlayerUiListener() {
        @Override
        public void onLoadStart() {
            if (playerLogger != null) {
                playerLogger.onBufferStart();
            }
            if (playerListener != null) {
                playerListener.onBufferStart();
            }
        }

        @Override
        public void onPlayPrepared() {
            // Set before onVideoPrepared so a buffering end that follows is taken as a stall, not
            // a second prepare.
            prepared = true;
            onVideoPrepared();
            // Start comes after onVideoPrepared has issued any seek to the start position.
            mediaPlayer.start();
        }

        /** 变速播放器准备好时自己开始播放，报的是缓冲结束：这次播放的第一次按准备好处理，之后的只收起缓冲 */
        @Override
        public void onBufferingEnd() {
            if (!prepared) {
                prepared = true;
                onVideoPrepared();
                return;
            }
            // Later buffering ends only hide the loading text and tell the listener.
            loadingText.setVisibility(View.GONE);
            if (playerListener != null) {
                playerListener.onBufferEnd();
            }
        }

        /** 视频准备好：收起加载提示，告诉子类，控制栏显示时长，从设定的位置开始 */
        private void onVideoPrepared() {
            loadingText.setVisibility(View.GONE);
            if (playerListener != null) {
                playerListener.onBufferEnd();
            }
            if (playerListener instanceof com.obdera.classplayer.player.listener.PlayerEventListener) {
                ((com.obdera.classplayer.player.listener.PlayerEventListener) playerListener).onPrepared();
            }
            if (controlView != null) {
                controlView.setDuration(mediaPlayer.getDuration());
                controlView.setSeekBarMax(mediaPlayer.getDuration());
            }
            // Applied once and then reset to 0, so a later prepare does not seek back to it.
            // Example: setStartPosition(125) before play seeks to 125, after which the value is 0.
            if (startPosition > 0) {
                mediaPlayer.seekTo(startPosition);
                startPosition = 0;
            }
        }

        @Override
        public void onPlayStarted() {
            onPlayerResume();
            if (playerListener != null) {
                playerListener.onPlayResume();
            }
        }

        @Override
        public void onPlayPause() {
            onPlayerPause();
            if (playerListener != null) {
                playerListener.onPlayPause();
            }
        }

        @Override
        public void onPlayCompletion() {
            completed = true;
            if (playerListener != null) {
                playerListener.onPlayComplete();
            }
        }

        @Override
        public void onStatusChanged(PlayStatus status) {
            // While seeking is true the bar keeps the dragged position; the listener still gets
            // every progress update.
            if (controlView != null && !seeking) {
                controlView.setPosition(status.position);
                controlView.setSeekBarProgress(status.position);
            }
            if (playerListener != null) {
                playerListener.onProgress(status.position);
            }
        }

        @Override
        public void showTip(String tip) {
            if (playerLogger != null) {
                playerLogger.onBufferProgress(tip);
            }
        }

        @Override
        public void onShowError(int code, String message) {
            if (playerLogger != null) {
                playerLogger.onError(code, message);
            }
            // These two codes are logged above but show no error view and do not call onPlayError.
            if (code == -38 || code == 106) {
                return;
            }
            showErrorView(true, message == null || message.isEmpty() ? "播放失败，点击重试" : message);
            if (playerListener != null) {
                playerListener.onPlayError();
            }
        }
    };

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Plays the item startItem had to leave waiting, using the new holder.
        if (pendingItem != null) {
            PlayItem item = pendingItem;
            pendingItem = null;
            mediaPlayer.play(this, item.getIndex(), item.getTitle(), holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only pauses; mediaPlayer is released only in onDestroy.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /** 全屏：竖屏时横屏全屏，横屏时回到竖屏 */
    protected void toggleFullScreen() {
        // full is true only when the screen is not landscape now, so pressing in landscape goes
        // back to portrait.
        boolean full = !ScreenUtils.isLandscape(this);
        screenController.setFullScreen(full);
        if (full) {
            screenController.toLandscape();
        } else {
            screenController.toPortrait();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 横屏时播放区占满屏幕，竖屏时回到 16:9
        playerLayout.getLayoutParams().height = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ViewGroup.LayoutParams.MATCH_PARENT : getResources().getDisplayMetrics().widthPixels * 9 / 16;
        playerLayout.requestLayout();
        // Only portrait passes true; any other orientation passes false.
        onOrientationChanged(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    /** 离开播放页时像暂停一样记下播放位置；盖住时在播的视频，回到播放页时接着播 */
    @Override
    protected void onPause() {
        super.onPause();
        // Read before stopPlayback pauses the player, so it reflects the state at the moment of
        // leaving.
        playOnReturn = mediaPlayer.isPlaying();
        stopPlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playOnReturn) {
            resumePlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Order: the subclass hook, then the player and the proxy, then the listener's onRelease,
        // and last release for the subclass's own resources.
        onPlayerExit();
        mediaPlayer.release();
        if (localEncoder != null) {
            localEncoder.release();
        }
        if (playerListener != null) {
            playerListener.onRelease();
        }
        release();
    }

    /** 播放控制：重播、播放状态 */
    public class Player {
        public boolean isPlaying() {
            return mediaPlayer.isPlaying();
        }

        public boolean isCompleted() {
            return completed;
        }

        public void setCompleted(boolean isCompleted) {
            completed = isCompleted;
        }

        /** 从头重播当前视频 */
        public void replay() {
            // Start position 0 keeps onVideoPrepared from seeking; with no item, only the start
            // position changes.
            setStartPosition(0);
            if (currentItem != null) {
                startItem(currentItem);
            }
        }
    }

    /** 横竖屏与全屏 */
    public class ScreenController {
        public void setFullScreen(boolean fullScreen) {
            // Adds or clears the window's fullscreen flag; orientation is set separately by
            // toPortrait or toLandscape.
            if (fullScreen) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }

        public void toPortrait() {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        public void toLandscape() {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
