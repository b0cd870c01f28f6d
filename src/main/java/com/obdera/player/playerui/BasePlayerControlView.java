/*
 * Abstract bottom control bar for the player. A subclass's initView calls inflateLayout, which
 * runs the subclass's bindViews to fill the public view fields and then bindClickListeners to wire
 * whichever fields are non-null. Button clicks and seek-bar drags become int codes or position
 * values, all sent to the one GestureListener set through setSurfaceTouchLisener; while it is
 * unset they are dropped. The setters update the full-screen and half-screen views together so
 * both stay in step, and the seek-bar setters post their work to the Activity's UI thread.
 */
package com.obdera.player.playerui;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.framework.util.TimeUtil;
import com.obdera.player.R;
import com.obdera.player.listener.GestureListener;

import java.lang.ref.WeakReference;

/**
 * 1、添加底部ui、并显示 2、设置底部ui点击事件、回调和进度条监听
 */

public abstract class BasePlayerControlView extends FrameLayout {
    /**
     * Holds the host Activity weakly; setSeekBarMax and setSeekBarProgress use it to call
     * runOnUiThread.
     */
    protected WeakReference<Activity> activityRef;
    // 全屏进度
    public TextView positionText;
    public TextView durationText;
    public SeekBar seekBar;
    public TextView paperTitleText;
    /** 底部按钮 */
    public ImageView playButton;
    public ImageView pauseButton;
    // 半屏进度
    public TextView positionTextSmall;
    public TextView durationTextSmall;
    public SeekBar smallSeekBar;
    /** 右侧按钮 */
    public View speedButton;
    public View switchButton;
    /** 中间按钮 */
    public View playView;
    public View pauseView;
    public View replayButton;
    /** 监听底部拖动 */
    private GestureListener surfaceTouchListener;

    /**
     * The context must be an Activity because it is cast here. initView runs after this class's
     * field initializers, so seekBarListener already exists when bindClickListeners uses it, but
     * before any subclass field initializers, which would overwrite values a subclass gives its
     * own initialized fields inside initView.
     */
    public BasePlayerControlView(Context context) {
        super(context);
        activityRef = new WeakReference<Activity>((Activity) context);
        initView();
    }

    public void setSurfaceTouchLisener(GestureListener surfaceTouchListener) {
        this.surfaceTouchListener = surfaceTouchListener;
    }

    /**
     * 绑定view
     */
    public abstract void bindViews();

    /**
     * 初始化View，并设置事件
     */
    public abstract void initView();

    /**
     * 加载layout
     * 
     * @param layoutId
     */
    public void inflateLayout(int layoutId) {
        // Inflates with this view as parent, then binds views before listeners, because
        // bindClickListeners skips every field that is still null.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(layoutId, this);
        bindViews();
        bindClickListeners();
    }

    /**
     * 显示播放layer
     */
    public void showPlayLayer() {
        setViewVisible(playView, true);
        setViewVisible(pauseView, false);
    }

    /**
     * 显示暂停layer
     */
    public void showPauseLayer() {
        setViewVisible(playView, false);
        setViewVisible(pauseView, true);
    }

    /**
     * Uses GONE rather than INVISIBLE so the hidden layer takes no layout space; a null view is
     * ignored, so a layout may omit either layer.
     */
    private void setViewVisible(View view, boolean isVisible) {
        if (view != null) {
            if (isVisible) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置播放按钮
     */
    public void setPlayIcon() {
        if (playButton != null) {
            playButton.setImageResource(R.drawable.vd_btn_bf);
        }
        if (pauseButton != null) {
            pauseButton.setImageResource(R.drawable.vd_btn_bf);
        }
    }

    /**
     * 设置暂停按钮
     */
    public void setPauseIcon() {
        if (playButton != null) {
            playButton.setImageResource(R.drawable.vd_btn_zt);
        }
        if (pauseButton != null) {
            pauseButton.setImageResource(R.drawable.vd_btn_zt);
        }
    }

    /**
     * 绑定事件
     */
    public void bindClickListeners() {
        // Both play and pause send code 12; in DLSysPlayerView's listener that code starts or
        // pauses depending on the current state and updates the playing state, so one code serves
        // either button.
        if (playButton != null) {
            playButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    notifyListener(12);
                }
            });
        }
        if (pauseButton != null) {
            pauseButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    notifyListener(12);
                }
            });
        }
        if (switchButton != null) {
            switchButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyListener(14);
                }
            });
        }
        if (speedButton != null) {
            speedButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyListener(13);
                }
            });
        }
        // Both seek bars share one listener, so dragging either gives the same callbacks.
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(seekBarListener);
        }
        if (smallSeekBar != null) {
            smallSeekBar.setOnSeekBarChangeListener(seekBarListener);
        }
    }

    /**
     * 全屏底部进度条监听事件
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                boolean fromUser) {
            // fromUser is not consulted, so progress set through setSeekBarProgress is forwarded
            // as well as drags; DLSysPlayerView's onSeekPreview only updates the shown time when
            // the value is above 0.
            Log.d("seek", "onProgressChanged");
            if (surfaceTouchListener != null) {
                surfaceTouchListener.onSeekPreview(seekBar.getProgress()); // 改变播放界面当前时间
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            Log.d("seek", "onStartTrackingTouch");
            // Code 7 marks the start of a drag; DLSysPlayerView's listener then locks the controls
            // and stops playback updates from moving the position.
            notifyListener(7);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Log.d("seek", "onStartTrackingTouch");
            // Code 6 releases the lock before the final progress goes to onBrightnessChanged,
            // which DLSysPlayerView's listener treats as a seek target and applies when it is 0 or
            // more.
            notifyListener(6);
            if (surfaceTouchListener != null) {
                surfaceTouchListener.onBrightnessChanged(seekBar.getProgress()); // 真正seek播放时间
            }
        }
    };

    /**
     * 设置试卷标题
     */
    public void setPaperItem(String title) {
        if (paperTitleText != null) {
            paperTitleText.setText(title);
        }
    }

    /**
     * 设置播放时长
     */
    public void setDuration(int duration) {
        if (durationText != null) {
            durationText.setText(TimeUtil.formatTime(duration));
        }
        if (durationTextSmall != null) {
            durationTextSmall.setText(TimeUtil.formatTime(duration));
        }
    }

    /**
     * 设置当前进度
     */
    public void setPosition(int position) {
        if (positionText != null) {
            positionText.setText(TimeUtil.formatTime(position));
        }
        if (positionTextSmall != null) {
            positionTextSmall.setText(TimeUtil.formatTime(position));
        }
    }

    /**
     * 设置播放进度条最大值
     */
    public void setSeekBarMax(final int max) {
        // Posted to the UI thread, so callers may be on another thread; the max is applied later,
        // not before this method returns.
        if (seekBar != null) {
            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    seekBar.setMax(max);
                }
            });
        }
        if (smallSeekBar != null) {
            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    smallSeekBar.setMax(max);
                }
            });
        }
    }

    /**
     * 设置播放进度条当前值
     */
    public void setSeekBarProgress(final int progress) {
        if (seekBar != null) {
            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    seekBar.setProgress(progress);
                }
            });
        }
        if (smallSeekBar != null) {
            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    smallSeekBar.setProgress(progress);
                }
            });
        }
    }

    /**
     * 通知父类回调
     * 
     * @param state
     */
    private void notifyListener(int state) {
        // Every control event goes through onVolumeChanged as an int code, whatever the method
        // name says; with no listener set, clicks and drags are lost.
        if (surfaceTouchListener != null) {
            surfaceTouchListener.onVolumeChanged(state);
        }
    }

}
