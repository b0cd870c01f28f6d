/*
 * Rings for a webcast reminder. It shows the item's name in a title-less window, plays the default
 * alarm sound once if the alarm volume is not zero, and vibrates in a repeating pattern. Cancel,
 * confirm, a touch outside the window and onDestroy all end in stopAlarm, which releases the
 * player, stops vibration, deletes the stored alarm for that webcast id and finishes. Confirm
 * first opens the webcast detail screen with the same item. stopAlarm can run twice, from a button
 * and then from onDestroy; nulling the player keeps the second pass away from the released player.
 */
package com.obdera.accmobile.home.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.dao.AlarmClockDao;
import com.obdera.accmobile.home.entity.WebcastItem;

/** 闹钟响了后 */

public class AlarmclockActivity extends Activity implements View.OnClickListener {

    private MediaPlayer player;
    private Vibrator vibrator;
    private TextView nameView;
    private TextView cancelButton;
    private TextView confirmButton;
    /**
     * Stays null if the intent has no "webcasetbean" extra. In that case the name keeps its layout
     * text, confirm opens nothing and no alarm is deleted.
     */
    private WebcastItem webcastBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_clock_ring_layout);
        // 窗口外的触摸事件交给后面的窗口处理
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // 窗口外发生触摸时以 ACTION_OUTSIDE 通知本界面
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        // The key read here is "webcasetbean", while the detail screen is given the item under
        // "webCastBean".
        webcastBean = (WebcastItem) getIntent().getSerializableExtra("webcasetbean");
        startAlarm();
    }

    @Override public void onClick(View view) {

        switch (view.getId()) {
            case R.id.clock_cancel:// 取消
                stopAlarm();
                break;

            case R.id.clock_confirm:// 确定
                if (webcastBean != null) {
                    Intent intent = new Intent(this, WebcastDetailActivity.class);
                    intent.putExtra("webCastBean", webcastBean);
                    startActivity(intent);
                }
                stopAlarm();
                break;
        }
    }

    protected void startAlarm() {
        // Looks up the views itself, so it must run after setContentView in onCreate.
        nameView = (TextView) findViewById(R.id.name_tv);
        if (webcastBean != null && !TextUtils.isEmpty(webcastBean.getName())) {
            nameView.setText(webcastBean.getName());
        }

        cancelButton = (TextView) findViewById(R.id.clock_cancel);
        confirmButton = (TextView) findViewById(R.id.clock_confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // 播放闹钟铃声播放
        try {
            player = new MediaPlayer();
            Uri cannel_uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            player.setDataSource(this, cannel_uri);
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Sound plays once, on the alarm stream, and only when that stream's volume is
            // non-zero. Any setup failure is swallowed, and vibration still starts.
            if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
                player.setAudioStreamType(AudioManager.STREAM_ALARM);
                player.setLooping(false);
                player.prepare();
                player.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 震动效果
        vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {200, 400, 200, 400};
        // 第二个参数repeate指定了从第几个位置开始反复循环播放，若不想重复播放就选-1
        vibrator.vibrate(5000);
        // The pattern alternates off and on times in milliseconds, starting with off: wait 200,
        // buzz 400, wait 200, buzz 400. Repeat index 1 loops from the first 400 ms buzz until
        // cancel() in stopAlarm.
        vibrator.vibrate(pattern, 1);
    }

    /**
     * 停止闹钟
     */
    private void stopAlarm() {

        if (player != null) {
            // stop() is called only when playing, since the sound may never have started;
            // release() runs either way to free the player.
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }

        if (vibrator != null) {
            vibrator.cancel();
        }
        // 删除这个闹钟
        if (webcastBean != null) {
            AlarmClockDao.deleteAlarm(webcastBean.getWebcastId());
        }
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_OUTSIDE arrives only because FLAG_WATCH_OUTSIDE_TOUCH was set in onCreate;
        // touching outside ends the alarm the same way cancel does.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            stopAlarm();
            return true;// 点击窗口外部时关闭闹钟
        }
        return super.onTouchEvent(event);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Covers the case where the activity is destroyed without a button press, so sound and
        // vibration do not outlive the screen.
        stopAlarm();
    }
}
