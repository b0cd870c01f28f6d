/*
 * Drives the player's overlay UI over the video: the top and bottom bars, the lock button, and the
 * loading, error, network-prompt, next-episode and seek/brightness panels. The host builds it from
 * the inflated layout, sets a GestureListener, then adds the top, bottom and start views; taps on
 * the overlays go back to the listener as numeric codes. Each show method hides the competing
 * panels first, a main-looper Handler auto-hides the bars, and release unregisters from EventBus
 * and clears pending hide messages.
 */
package com.obdera.player.playerui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateFormat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.framework.util.TimeUtil;
import com.obdera.player.R;
import com.obdera.player.config.PlayerPreferences;
import com.obdera.player.listener.GestureListener;
import com.obdera.player.e.NextNoticeFader;
import com.obdera.player.e.PlayerViewFader;
import com.obdera.player.e.ScreenUtils;
import com.obdera.player.e.ViewFader;

import org.simple.eventbus.EventBus;

import java.util.Date;

public class PlayerUiController {
    private RelativeLayout toolbarLayout, bottomBarLayout;//顶部和底部功能栏
    private ImageView lockView;//锁屏按钮
    public FrameLayout startViewContainer;
    private DLPlayerErrorView errorView;
    private DLPlayerLoadingView loadingView;
    private DLPlayerNetChooseView netChooseView;
    private DLNextNoticeLayout nextNoticeView;
    private PlayerViewFader toolbarController;
    private NextNoticeFader bottomController;
    private ViewFader lockController;
    private DLBrightView brightView;
    private BaseTopBarView topView;
    private BasePlayerControlView bottomView;
    private DLStartView startView;
    private DLSurfaceView surfaceView;
    public boolean controlsLocked = false;
    private GestureListener listener;
    /**
     * Set by the net prompt's only-once button; once true, showNetChoose stops showing the
     * mobile-data prompt for the life of this controller.
     */
    private boolean netPromptDismissed = false;
    private AppCompatActivity activity;


    public PlayerUiController(View view, DLSurfaceView surfaceView, AppCompatActivity activity) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        // The registration holds a reference to this controller until release unregisters it.
        EventBus.getDefault().register(this);
        toolbarLayout = (RelativeLayout) view.findViewById(R.id.toolbar_view);
        bottomBarLayout = (RelativeLayout) view.findViewById(R.id.bottom_bar);
        lockView = (ImageView) view.findViewById(R.id.lock_bar);
        startViewContainer = (FrameLayout) view.findViewById(R.id.dl_start_view);
        errorView = (DLPlayerErrorView) view.findViewById(R.id.dl_error_player);
        loadingView = (DLPlayerLoadingView) view.findViewById(R.id.dl_player_loading);
        netChooseView = (DLPlayerNetChooseView) view.findViewById(R.id.dl_net_choose);
        brightView = (DLBrightView) view.findViewById(R.id.dl_brigth_view);
        nextNoticeView = (DLNextNoticeLayout) view.findViewById(R.id.video_notice);
        // showControls and hideControls toggle the bars through these faders; the bottom one is
        // also given the next-notice layout.
        toolbarController = new PlayerViewFader(toolbarLayout, activity);
        bottomController = new NextNoticeFader(bottomBarLayout, nextNoticeView, activity);
        lockController = new ViewFader(lockView, activity);
        bottomBarLayout.setVisibility(View.GONE);
        // Runs after all the views are looked up, since the listeners attach to lockView,
        // netChooseView and errorView.
        initListeners();
        if (!ScreenUtils.isPortrait(activity)) {
            lockView.setVisibility(View.VISIBLE);
        } else {
            lockView.setVisibility(View.GONE);
        }

    }

    /**
     * Must be set before addTopView and addBottomView, which hand this listener to the bars when
     * they are added; a later call does not reach views already added.
     */
    public void setListener(GestureListener listener) {
        this.listener = listener;
    }

    public void initBrightView() {
        brightView.setShowing(false);
        surfaceView.setBrightView(brightView);
    }

    public void setBrightShown(boolean isShown) {
        brightView.setShowing(isShown);
    }

    /**
     * Playing maps to setPlayIcon and paused to setPauseIcon; does nothing until a bottom view has
     * been added.
     */
    public void setPlayingState(boolean isPlaying) {
        if (bottomView != null) {
            if (isPlaying) {
                bottomView.setPlayIcon();
            } else {
                bottomView.setPauseIcon();
            }
        }
    }

    /**
     * Posted to the UI thread, so callers on any thread may use it; a null title leaves both title
     * and clock unchanged, otherwise the clock text is set to the current time in the device's
     * time format.
     */
    public void setTopTitle(final String title) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (topView != null && title != null) {

                    if (topView.titleText != null) {
                        topView.titleText.setText(title);
                    }

                    if (topView.timeText != null) {
                        topView.timeText.setText(DateFormat.getTimeFormat(activity).format(new Date()));
                    }
                }

            }
        });

    }

    /**
     * 添加顶部功能栏
     */
    public void addTopView(BaseTopBarView view) {
        this.topView = view;
        view.setSurfaceTouchLisener(listener);
        if (toolbarLayout != null) {
            // Top padding equal to the status bar height keeps the bar's contents below the status
            // bar.
            toolbarLayout.setPadding(0, ScreenUtils.getStatusBarHeight(activity), 0, 0);
            toolbarLayout.addView(view);
        }
    }

    /**
     * 增加底部功能栏
     */
    public void addBottomView(BasePlayerControlView view) {
        // A null view is ignored, leaving bottomView null so the seek and play-state setters stay
        // no-ops.
        if (view != null) {
            this.bottomView = view;
            view.setSurfaceTouchLisener(listener);
            bottomBarLayout.addView(view);
        }
    }


    /**
     * 启动播放时显示的视图
     *
     * @param view DLStartView
     */
    public void addStartView(DLStartView view) {
        if (view != null) {
            this.startView = view;
            startViewContainer.addView(startView);
        }
    }

    public void showStartView() {
        if (startView != null) {
            startViewContainer.setVisibility(View.VISIBLE);
        }
    }



    /**
     * 初始化按钮事件
     */
    private void initListeners() {
        //锁屏与解锁切换
        lockView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlock path: shows the bars, toggles the lock button via updateLockVisibility,
                // forces both bars visible, and queues a hide after 3000 ms rather than the usual
                // AUTO_HIDE_TIMEOUT.
                if (surfaceView.locked) {                //打开了锁屏模式
                    surfaceView.locked = false;
                    new CenterToast(activity).showMessage("已解锁");
                    showControls(true);
                    lockView.setImageResource(R.drawable.vd_btn_jiesuo);
                    updateLockVisibility();
                    toolbarLayout.setVisibility(View.VISIBLE);
                    bottomBarLayout.setVisibility(View.VISIBLE);
                    hideHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 3000);
                } else {
                    // Lock path: the surface view's locked flag is set, code 4 goes to the
                    // listener, and both bars are hidden while the lock button stays up so it can
                    // be tapped again to unlock.
                    surfaceView.locked = true;
                    new CenterToast(activity).showMessage("已锁屏");
                    if (listener != null) {
                        listener.onVolumeChanged(4);
                    }
                    lockView.setImageResource(R.drawable.vd_btn_suo);
                    toolbarLayout.setVisibility(View.GONE);
                    bottomBarLayout.setVisibility(View.GONE);

                }
            }
        });

        //始终允许在非wifi网络下播放
        netChooseView.setAlways(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Persists permission to keep playing on mobile data, hides both prompts and
                // passes code 21 to the listener.
                PlayerPreferences.getInstance().setPlayContinuation(true);
                hideErrorView();
                hideNetChoose();
                if (listener != null) {
                    listener.onVolumeChanged(21);
                }
            }
        });
        //仅播放一次，之后不再提醒。
        netChooseView.setOnlyOnce(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the in-memory flag is set, so the prompt is suppressed just for this
                // controller instance; code 15 goes to the listener.
                netPromptDismissed = true;
                hideNetChoose();
                hideErrorView();
                if (listener != null) {
                    listener.onVolumeChanged(15);
                }
            }
        });
        //播放出错，重试
        errorView.setOnRetry(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the prompts and shows the loading panel before sending code 16, so the
                // retry starts with a loading indicator on screen.
                hideNetChoose();
                hideErrorView();
                showLoading("正在重新加载，请稍后...");
                if (listener != null) {
                    listener.onVolumeChanged(16);
                }
            }
        });
        errorView.setUrlCheck(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVolumeChanged(20);
                }
            }
        });
        errorView.setOnActionClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVolumeChanged(19);
                }
            }
        });
    }

    /**
     * 以下方法用于对控制层的显示和隐藏进行处理
     */
    public void showControls(boolean isLandscape) {
        // In portrait the lock button is always hidden, even when the bars are already up.
        if (!isLandscape) {
            lockView.setVisibility(View.GONE);
        }
        // If both bars are already visible, only a new hide timer is queued; the faders are not
        // asked to show again.
        if (toolbarLayout.getVisibility() == View.VISIBLE && bottomBarLayout.getVisibility() == View.VISIBLE) {
            hideHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, AUTO_HIDE_TIMEOUT);
            return;
        }
        if (isLandscape) {
            lockController.show();
        }else {
            lockView.setVisibility(View.GONE);
        }
        toolbarController.show();
        bottomController.show();
        hideHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, AUTO_HIDE_TIMEOUT);
    }

    public void hideControls() {
        if (toolbarLayout.getVisibility() == View.VISIBLE) {
            toolbarController.hide();
        }
        if (bottomBarLayout.getVisibility() == View.VISIBLE) {
            bottomController.hide();
        }
        if (lockView.getVisibility() == View.VISIBLE) {
            lockController.hide();
        }
    }

    /**
     * Rotating always clears the surface view's lock, then shows the controls for the new
     * orientation; landscape switches the bottom view to its play layer and shows the top bar's
     * center item, while portrait does the opposite.
     */
    public void onOrientationChanged(boolean isLandscape) {
        if(surfaceView != null) {
            surfaceView.locked = false;
        }
        if (isLandscape) {
            showControls(true);
            if (bottomView != null) {
                bottomView.showPlayLayer();
            }
            if (topView != null) {
                topView.showCenterItem();
            }
        } else {
            showControls(false);
            if (bottomView != null) {
                bottomView.showPauseLayer();
            }
            if (topView != null) {
                topView.hideCenterItem();
            }
        }
    }

    /**
     * In portrait the lock button is forced hidden; in landscape each call flips it between shown
     * and hidden through its fader.
     */
    public void updateLockVisibility() {
        if (ScreenUtils.isPortrait(activity)) {
            lockView.setVisibility(View.GONE);
            return;
        }
        if (lockView.getVisibility() == View.VISIBLE) {
            lockController.hide();
        } else {
            lockController.show();
        }
    }

    public void showSeek(int duration, float seekBarX, float videoWidth) {
        // The sign of this product picks the label: for example, seekBarX -0.1 with videoWidth
        // 600000 gives -60000, so the rewind label 快退 is shown, while a positive product shows 快进.
        float seek = seekBarX * videoWidth;
        try {
            if (seek > 0)
                brightView.setType("快进");
            else
                brightView.setType("快退");
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // Builds HTML text with the target time inside a colored font tag, then a slash and
        // videoWidth formatted as the total; setPosition then moves the seek bar and the
        // next-notice progress to that target.
        String seekText = "<font color='#249ff6'>" + TimeUtil.formatTime(duration) + "</font>/" + TimeUtil.formatTime((int) videoWidth);
        brightView.setSeek(seekText);
        brightView.setShowing(true);
        setPosition(duration);

    }

    //检查网络
    public void checkMobileNetwork(boolean is4G) {
        //如果不允许在非wifi下播放
        if (!PlayerPreferences.getInstance().isDetect4G() && !is4G) {
            if (listener != null) {
                listener.onGestureEnd();
            }
            // Reached only when both isDetect4G and is4G are false; showNetChoose then repeats the
            // preference check and also honors netPromptDismissed.
            showNetChoose("正在使用非wifi网络播放，播放将产生流量");
            hideNextNotice();
            hideLoading();
            hideErrorView();
        }
    }

    /**********************************异常提示*******************************/

    public void hideErrorView() {
        errorView.hide();
    }

    /**
     * 显示错误信息到播放界面上
     * */
    public void showError(final String message, final boolean isCallBack) {
        // Runs on the UI thread; it hides loading and the net prompt and ends gesture handling
        // before showing the message, passing isCallBack through to the error view. Unlike
        // showErrorMessage, it leaves the next-notice panel as it is.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                hideNetChoose();
                if (listener != null) {
                    listener.onGestureEnd();
                }
                errorView.show(message, isCallBack);
            }
        });

    }

    public void showErrorMessage(final String errorMessage) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                hideNetChoose();
                hideNextNotice();
                if (listener != null) {
                    listener.onGestureEnd();
                }
                errorView.show(errorMessage);
            }
        });

    }

    /*****************************seek******************************/


    public void setProgress(int progress) {
        if (bottomView != null) {
            bottomView.setSeekBarProgress(progress);
        }
    }


    public void setDuration(int duration) {
        // Duration, seek bar max and next-notice max are set together and only once a bottom view
        // exists, so a call made before addBottomView has no effect.
        if (bottomView != null) {
            bottomView.setDuration(duration);
            bottomView.setSeekBarMax(duration);
            nextNoticeView.setMax(duration);
        }
    }

    public void setPosition(int position) {
        if (bottomView != null) {
            nextNoticeView.setProgress(position);
            bottomView.setPosition(position);
            bottomView.setSeekBarProgress(position);
        }
    }

    /**********************************Loading*******************************/
    public void showLoading(final String message) {
        try {
            // Posted to the UI thread; the net prompt, error view and next notice are hidden
            // before the loading panel appears, so only one overlay shows.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideNetChoose();
                    hideErrorView();
                    hideNextNotice();
                    loadingView.show(message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLoadSpeed(final String speed) {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingView.setLoadSpeed(speed);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void hideLoading() {
        try {
            // Touches the view directly, so it is meant for the UI thread, as the other show
            // methods call it from their Runnables.
            loadingView.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**********************************网络提示布局*******************************/
    public void showNetChoose(final String message) {
        // Both the only-once flag and the isDetect4G preference must be false for the prompt to
        // appear; otherwise the call does nothing, not even hiding the other panels.
        if (!netPromptDismissed && !PlayerPreferences.getInstance().isDetect4G()) {
            if (listener != null) {
                listener.onGestureEnd();
            }
            hideLoading();
            hideErrorView();
            hideNextNotice();
            netChooseView.show(message);
        }

    }

    private void hideNetChoose() {
        netChooseView.hide();
    }

    /**********************************下一小节提示*******************************/
    public void showNextNotice(String title, String nextName) {
        hideControls();
        nextNoticeView.show(title, nextName);
    }

    public void hideNextNotice() {
        nextNoticeView.hide();
    }

    private static final int MSG_HIDE_CONTROLS = 1;
    /**
     * Milliseconds before the bars auto-hide after showControls; the unlock path uses its own 3000
     * ms.
     */
    private static final int AUTO_HIDE_TIMEOUT = 5000;

    /**
     * Call this when tearing the player down; otherwise a queued hide message can still fire on
     * these views.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        hideHandler.removeMessages(MSG_HIDE_CONTROLS);
    }


    /**
     * Bound to the main looper, so handleMessage always runs on the UI thread, whatever thread
     * queued the message.
     */
    private Handler hideHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_CONTROLS:
                    if (!controlsLocked) {
                        // The bars are hidden and onGestureStart is sent only when both bars are
                        // visible; the lock button is hidden independently.
                        if (toolbarLayout.getVisibility() == View.VISIBLE && bottomBarLayout.getVisibility() == View.VISIBLE) {
                            toolbarController.hide();
                            bottomController.hide();
                            if (listener != null) {
                                listener.onGestureStart();
                            }
                        }
                        if (lockView.getVisibility() == View.VISIBLE) {
                            lockController.hide();
                        }
                    } else {
                        // While controlsLocked is true, the message re-queues itself every 5000
                        // ms, polling until it can hide.
                        hideHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, AUTO_HIDE_TIMEOUT);
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
