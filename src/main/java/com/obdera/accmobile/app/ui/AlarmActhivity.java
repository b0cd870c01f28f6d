/*
 * Plays the system's default alarm sound once on the alarm stream, then vibrates, as soon as
 * initExtra runs after the alarm layout is set in init. The sound plays only if the alarm stream
 * volume is not zero. Any failure while setting up the player is printed and swallowed, so
 * vibration still happens.
 */
package com.obdera.accmobile.app.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.obdera.accmobile.R;

public class AlarmActhivity extends BaseModelActivity {
    private MediaPlayer mediaPlayer;

    private Vibrator vibrator;

    @Override
    protected void init() {
        setContentView(R.layout.activity_cast_alarm);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void initExtra() {
        try {
            // 系统中的一个铃声
            mediaPlayer = new MediaPlayer();
            // Resolves the ringtone the user has chosen as the default alarm, not a fixed sound
            // file.
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            mediaPlayer.setDataSource(this,
                    uri);
            // 只有指定值不是0，才进行播放
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // The volume is checked on STREAM_ALARM because that is the stream the player is
            // routed to next.
            if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
                // The stream type has to be set before prepare(), or it does not apply to this
                // playback.
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                mediaPlayer.setLooping(false);
                // prepare() is synchronous, so it blocks the calling thread until the source is
                // ready.
                mediaPlayer.prepare();
                mediaPlayer.start();
            }

        } catch (Exception e) {
            // Exceptions from setDataSource or prepare end up here, and the vibration below still
            // runs.
            e.printStackTrace();
        }
        // 先按模式振动，再改为持续振动5秒
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {200, 400, 200, 400};// 震动模式
        vibrator.vibrate(pattern, 1);
        vibrator.vibrate(5000);

    }
}
