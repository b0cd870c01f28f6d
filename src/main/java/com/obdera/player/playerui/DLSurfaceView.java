/*
 * A SurfaceView that turns touches into player gestures: taps and double taps, horizontal drags
 * for seeking, and vertical drags that change volume on the left half and brightness on the right
 * half in landscape. ACTION_DOWN records the touch point and resets the flags, ACTION_MOVE reads
 * them to pick one gesture, and ACTION_UP or ACTION_CANCEL clears them. Volume steps repeat
 * through a Handler message that reschedules itself until the finger lifts. Brightness is written
 * to the window attributes and stored in PlayerPreferences. Results go to the GestureListener as
 * integer codes or as a seek fraction.
 */
package com.obdera.player.playerui;

import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.obdera.player.config.PlayerPreferences;
import com.obdera.player.listener.GestureListener;
import com.obdera.player.e.ScreenUtils;

import java.util.IllegalFormatFlagsException;

/**
 * 自定义 SurfaceView  处理手势和点击  上下滑动手势
 */

public class DLSurfaceView extends SurfaceView {

    /**
     * Every constructor calls setOnTouch, so the view can only be created with an
     * AppCompatActivity as its context.
     */
    public DLSurfaceView(Context context) {
        super(context);
        setOnTouch(context);
    }

    public DLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouch(context);
    }

    public DLSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouch(context);
    }

    public final String TAG = "DLSurfaceView";

    /**
     * When true, touches skip all gesture handling, and in landscape each event reports code 5
     * instead.
     */
    public boolean locked = false;
    private GestureListener gestureListener;

    //是否前后移动
    protected boolean horizontalSeek = false;
    //是否上下滑动
    protected boolean verticalSeek = false;
    //按下点的坐标
    protected float downX = 0, downY = 0;
    //是否在滑动音量
    private boolean volumeSliding = false;
    private AppCompatActivity activity;
    private AudioManager audioManager;
    /**
     * Shows the volume or brightness level, and is required before either vertical gesture does
     * anything.
     */
    private DLBrightView brightView;
    //声音最大值
    private int maxVolume;
    private ContentResolver contentResolver;
    //手指是否移动过
    private boolean moved = false;

    //双击事件
    private long[] clickTimes = new long[2];

    public void setSurfaceTouchLisener(GestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    /**
     * 设置亮度view
     *
     * @param brightView
     */
    public void setBrightView(DLBrightView brightView) {
        this.brightView = brightView;
    }

    /**
     * 设置手势滑动监听
     *
     * @param activity
     */
    public void setOnTouch(Context activity) {

        // Throws IllegalFormatFlagsException for any other context, which makes inflating this
        // view outside an AppCompatActivity fail.
        if (activity instanceof AppCompatActivity) {
            this.activity = (AppCompatActivity) activity;
            // 设置触摸事件监听
            setOnTouchListener(touchListener);

            audioManager = (AudioManager) this.activity.getSystemService(Context.AUDIO_SERVICE);
            // The maximum is cached here for clamping and for the "current/max" label in
            // adjustVolume.
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 声音最大值

            contentResolver = this.activity.getContentResolver();

        } else {
            throw new IllegalFormatFlagsException("请继承 AppCompatActivity");
        }
    }


    /**
     * A VOLUME_ADD message posts a copy of itself 100 ms later and a VOLUME_SUB message 200 ms
     * later, before each volume step. Holding the finger therefore keeps stepping the volume, and
     * only removeMessages(1) on lift ends the loop.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if ("VOLUME_ADD".equals(msg.obj)) {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = "VOLUME_ADD";
                handler.sendMessageDelayed(message, 100);
                adjustVolume("VOLUME_ADD");

            } else if ("VOLUME_SUB".equals(msg.obj)) {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = "VOLUME_SUB";
                handler.sendMessageDelayed(message, 200);
                adjustVolume("VOLUME_SUB");

            }
        }
    };


    /**
     * 触摸事件监听
     */

    public OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // The screen size is read on every event, so it follows rotation.
            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels; // 获取屏幕宽
            int screenHeight = activity.getResources().getDisplayMetrics().heightPixels; // 获取屏幕高

            if (!locked) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: // 手指按下
                        moved = false;
                        horizontalSeek = false;
                        downX = event.getX();// 记录下按下点的X坐标
                        downY = event.getY();//记录下按下点的Y坐标

                        //双击事件
                        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                        //实现左移，然后最后一个位置更新距离开机的毫秒数，
                        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
                        // clickTimes is shifted left and its last slot set to the uptime, so index
                        // 0 holds the previous press. For example, presses at 1000 and 1250 ms
                        // give 250 < 300, which counts as a double tap. moved was just reset, so a
                        // double tap reports code 2 and then code 1, and a single press reports
                        // only 1.
                        if (clickTimes[clickTimes.length - 1] - clickTimes[0] < 300) {
                            //触发双击事件
                            Log.d(TAG, "双击");
                            if (!moved) {
                                notifyGesture(2);
                            }
                        }

                        if (!moved) {
                            notifyGesture(1);
                        }
                        break;

                    case MotionEvent.ACTION_MOVE: // 手指移动
                        float mX = event.getX() - downX;
                        // The Y delta is reversed so that dragging up gives a positive mY.
                        float mY = downY - event.getY();
                        float absMX = Math.abs(mX);
                        float absMY = Math.abs(mY);


                        // A mostly horizontal move sets moved even when no seek follows. A seek
                        // needs a start point in the upper two thirds of the screen, no vertical
                        // gesture in this touch, and more than 20 px of travel. For example, mX
                        // 480 on a 1920 px wide screen sends onSpeedChanged(0.25).
                        if (absMX > absMY) {//水平滑动屏幕
                            //快进或者快退
                            moved = true;
                            if (Math.abs(downY) < screenHeight * 2.0 / 3.0
                                    && !verticalSeek) {
                                //判断滑动的距离超出了所给的范围 才算是滑动屏幕
                                if (absMX > 20) {
                                    horizontalSeek = true;
                                    if (gestureListener != null) {
                                        gestureListener.onSpeedChanged(mX / screenWidth);
                                    }
                                }
                            }


                        } else if (absMX < absMY) {
                            //音量调节以及亮度的调节
                            if (!horizontalSeek && absMY > 30) {
                                Log.d(TAG, absMY + "Y --- X" + absMX);
                                // Once set, verticalSeek blocks horizontal seeking until the lift.
                                // A vertical gesture needs more than 30 px of travel and no seek
                                // already started.
                                verticalSeek = true;
                                moved = true;
                                // A start exactly at screenWidth / 2 (integer division) matches
                                // neither half and changes nothing.
                                if (downX < screenWidth / 2) {//音量调节
                                    if (!volumeSliding) {

                                        // Only the first qualifying move posts a message.
                                        // volumeSliding then blocks more until the lift, so the
                                        // sign of that first move fixes the direction for the
                                        // whole touch.
                                        if (!ScreenUtils.isPortrait(activity) && brightView != null) {
                                            Message msg = Message.obtain();
                                            if (mY / screenHeight > 0) {//增大音量
                                                msg.obj = "VOLUME_ADD";

                                            } else {
                                                msg.obj = "VOLUME_SUB";
                                            }
                                            volumeSliding = true;
                                            msg.what = 1;
                                            handler.sendMessage(msg);

                                            Log.d(TAG, "onVolumeSlide:  " + mY / screenHeight);
                                        }

                                    }

                                } else if (downX > screenWidth / 2) {//亮度调节
                                    if (!ScreenUtils.isPortrait(activity) && brightView != null) {
                                        Log.e("onBrightSlide", mY / screenHeight + ">>>");
                                        // This runs on every move event with the total drag
                                        // fraction since the press, so each event adds another
                                        // step.
                                        adjustBrightness(mY / screenHeight);
                                    }
                                }

                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: // 手指离开屏幕
                        // Removing every what == 1 message stops the repeating volume loop.
                        handler.removeMessages(1);
                        volumeSliding = false;
                        //隐藏亮度条
                        if (brightView != null) {
                            brightView.getBarBright().setVisibility(GONE);
                        }
                        // Ending within 5 px of the press on both axes counts as a tap.
                        if (Math.abs(downX - event.getX()) < 5 && Math.abs(downY - event.getY()) < 5) {
                            moved = false;
                        }
                        if (!horizontalSeek) {//非快进 快退
                            // Both branches report code 8, so a lift reports 8 whether or not a
                            // seek took place.
                            notifyGesture(8);
                        } else {
                            horizontalSeek = false;
                            notifyGesture(8);
                        }
                        horizontalSeek = false;
                        verticalSeek = false;
                        break;

                    default:
                        break;
                }
            } else {
                if (!ScreenUtils.isPortrait(activity)) {
                    notifyGesture(5);

                }

            }

            // Every event is consumed, so this view keeps getting MOVE and UP for the touches it
            // starts.
            return true;
        }
    };

    /**
     * 设置音量
     */

    private void adjustVolume(String flag) {

        if (audioManager == null) {
            // The AudioManager and the maximum are fetched again if they are missing.
            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 声音最大值

        }

        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if ("VOLUME_ADD".equals(flag)) {//增加
            volume++;
        } else if ("VOLUME_SUB".equals(flag)) {//降低
            volume--;
        }

        // The result is clamped to 0..maxVolume. With a maximum of 15 and a volume of 15,
        // VOLUME_ADD gives 16, which becomes 15.
        if (volume < 0) {
            volume = 0;
        }
        if (volume > maxVolume) {
            volume = maxVolume;
        }

        // 设置音量
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

        brightView.setType("音量");
        // The label shows the level read back from the stream, not the computed one.
        brightView.setTvNum(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + "/" + maxVolume);
        brightView.show(true);
    }

    /**
     * 屏幕亮度调节
     *
     * @param percent 通过滑动屏幕的距离计算出相应的百分比
     */

    private void adjustBrightness(float percent) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        // The drag fraction is clamped to ±0.8 and divided by 16, so each event moves brightness
        // by 0.05 at most. For example, 0.4 becomes 0.025, and on a stored value of 0.5 this gives
        // 0.525.
        if (percent >= 0.8f) {
            percent = 0.8f;
        }
        if (percent <= -0.8f) {
            percent = -0.8f;
        }
        percent /= 16;
        percent += PlayerPreferences.getInstance().getBrightness();

        // The sum is clamped to the 0..1 range before it becomes the window brightness and the new
        // stored base.
        if (percent >= 1) {
            percent = 1;
        }
        if (percent <= 0) {
            percent = 0;
        }

        layoutParams.screenBrightness = percent;
        PlayerPreferences.getInstance().setBrightness(percent);

        activity.getWindow().setAttributes(layoutParams);

        brightView.setType("亮度");
        // Brightness is shown on a 0..15 scale, truncated. For example, 0.525 × 15 = 7.875 shows
        // as "7/15".
        brightView.setTvNum((int) (layoutParams.screenBrightness * 15) + "/" + 15);
        brightView.show(true);
    }

    /**
     * 通知手势变化
     *
     * @param vol 手势类型
     */
    private void notifyGesture(int vol) {
        // Every gesture code goes through onVolumeChanged: 1 for a press, 2 for a double tap, 5
        // while locked and 8 for a lift.
        if (gestureListener != null) {
            gestureListener.onVolumeChanged(vol);
        }

    }
}
