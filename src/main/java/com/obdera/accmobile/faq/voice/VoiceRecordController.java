/*
 * Drives recording, preview playback and deletion of a voice note for the question screen.
 * startRecording prepares a VoiceRecorder that writes a timestamped .amr file under the configured
 * audiopath directory, shows the record panel and starts a timer thread. Each second the thread
 * samples amplitude and posts message 200 to the main-thread handler, which refreshes the seconds
 * counter and volume icon; at maxRecordSeconds it posts 100, which stops the recording.
 * stopRecording keeps clips of at least minRecordSeconds and shows the playback widget, so
 * bindPlaybackViews must be called first. togglePlayback then plays or stops the saved file.
 */
package com.obdera.accmobile.faq.voice;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.faq.ui.widget.AskBodyView;
import com.obdera.accmobile.faq.ui.widget.AskInputView;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.SdCardUtil;
import com.obdera.framework.util.ToastUtil;

import java.io.File;

public class VoiceRecordController {

    private Context context;
    private AskInputView recordView;// 录音View
    /**
     * Static, like state and amplitude, so every controller shares one recording state; the timer
     * thread writes these and the main thread reads them.
     */
    private static int recordSeconds = 0;// 已录音时间
    private static int maxRecordSeconds = 120;// 最大录音时间
    private static int minRecordSeconds = 2;// 最小录音时间
    private static int STATE_IDLE = 0, STATE_RECORDING = 1, STATE_SAVED = 2;
    private static int state = STATE_IDLE;
    private static double amplitude = 0;// 音量
    /**
     * volatile so that a running loop sees a newer thread replace it; each startTimer replaces it,
     * and any older loop exits at its next check.
     */
    private static volatile Thread timerThread;

    private VoiceRecorder recorder;// 录音
    private ImageView volumeIcon;// 音量图标
    private String audioPath;
    private ImageView playIcon;// 播放按钮
    private AnimationDrawable recordAnimation;
    private TextView durationText;// 录音时长
    private MediaPlayer player;// 播放
    /**
     * startRecording refuses a new recording while this is true.
     */
    public boolean recordFinished = false;// 录音完成
    public boolean playing = false;// 播放中

    private AskBodyView playbackWidget;// 录音完成，播放的View


    public VoiceRecordController(Context context, AskInputView recordView) {
        this.context = context;
        this.recordView = recordView;
    }

    /**
     * stopRecording and stopPlaybackAnimation use these views without null checks.
     */
    public void bindPlaybackViews(AskBodyView playbackWidget) {
        this.playIcon = playbackWidget.getPlayIcon();
        this.durationText = playbackWidget.getDurationText();
        this.playbackWidget = playbackWidget;
    }

    public void showRecordView() {
        recordView.getRl_record().setVisibility(View.VISIBLE);
        // With the default of 120 the total label reads "/120S".
        recordView.getTv_all().setText("/" + maxRecordSeconds + "S");
        recordView.getTv_vl().setText("0S");
        volumeIcon = recordView.getIv_faqVoice();

        // volumeIcon is set before the timer starts, so the first 200 message finds it.
        startTimer();
    }

    private void startTimer() {
        timerThread = new Thread() {
            public void run() {
                // The count restarts at zero for each recording.
                recordSeconds = 0;
                // Ends when recording leaves STATE_RECORDING or when another startTimer replaces
                // timerThread.
                while (state == STATE_RECORDING && timerThread == this) {
                    Message msg = new Message();

                    // A limit of 0 disables the check. With 120, the 120th increment posts 200 and
                    // the next pass posts 100, repeating without sleep until stopRecording on the
                    // main thread changes state.
                    if (recordSeconds >= maxRecordSeconds && maxRecordSeconds != 0) {
                        msg.what = 100;
                        handler.sendMessage(msg);
                    } else {
                        try {
                            Thread.sleep(1000);
                            // Rechecked after the sleep so that a replaced timer does not count a
                            // second for the new recording.
                            if (timerThread != this) {
                                break;
                            }
                            recordSeconds++;
                            if (state == STATE_RECORDING) {
                                // Stored for updateVolumeIcon, which the 200 message triggers.
                                amplitude = recorder.getAmplitude();/**录音过程中实时获取音量*/
                            }

                            msg.what = 200;
                            handler.sendMessage(msg);

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

        };
        timerThread.start();
    }

    /**
     * 根据录音音量切换音量图标
     */
    public void updateVolumeIcon() {
        // Acts only while the record panel is shown, so a late 200 after stopRecording has hidden
        // it changes nothing.
        if (recordView.getRl_record().getVisibility() == View.VISIBLE) {
            recordView.getTv_vl().setText(recordSeconds + "S");

            // Amplitude ranges map to four icons, e.g. 5500 falls in 5000 to 7000 and shows
            // img_luyin2, and 30000 shows img_luyin4.
            if (amplitude < 200) {
                volumeIcon.setImageResource(R.drawable.img_luyin1);
            } else if (amplitude > 200 && amplitude < 400) {
                volumeIcon.setImageResource(R.drawable.img_luyin1);
            } else if (amplitude > 400 && amplitude < 800) {
                volumeIcon.setImageResource(R.drawable.img_luyin1);
            } else if (amplitude > 800 && amplitude < 1600) {
                volumeIcon.setImageResource(R.drawable.img_luyin2);
            } else if (amplitude > 1600 && amplitude < 3200) {
                volumeIcon.setImageResource(R.drawable.img_luyin2);
            } else if (amplitude > 3200 && amplitude < 5000) {
                volumeIcon.setImageResource(R.drawable.img_luyin2);
            } else if (amplitude > 5000 && amplitude < 7000) {
                volumeIcon.setImageResource(R.drawable.img_luyin2);
            } else if (amplitude > 7000 && amplitude < 10000) {
                volumeIcon.setImageResource(R.drawable.img_luyin3);
            } else if (amplitude > 10000 && amplitude < 14000) {
                volumeIcon.setImageResource(R.drawable.img_luyin3);
            } else if (amplitude > 14000 && amplitude < 17000) {
                volumeIcon.setImageResource(R.drawable.img_luyin3);
            } else if (amplitude > 17000 && amplitude < 20000) {
                volumeIcon.setImageResource(R.drawable.img_luyin4);
            } else if (amplitude > 20000 && amplitude < 24000) {
                volumeIcon.setImageResource(R.drawable.img_luyin4);
            } else if (amplitude > 24000 && amplitude < 28000) {
                volumeIcon.setImageResource(R.drawable.img_luyin4);
            } else if (amplitude > 28000) {
                volumeIcon.setImageResource(R.drawable.img_luyin4);
            }
        }
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that builds the controller, so the
     * timer's messages run their UI changes there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    stopRecording();
                    break;
                case 200:
                    updateVolumeIcon();
                    break;
            }
        }
    };

    public void startRecording() {/**sdcard是否存在*/
        if (SdCardUtil.isMounted()) {
            if (!recordFinished) {
                // Starts only when no clip is kept, none is in progress and nothing is playing.
                if (!recordFinished && state != STATE_RECORDING && !playing) {
                    // state is set before the recorder starts, because the timer loop started in
                    // showRecordView runs only in STATE_RECORDING; any exception resets it to
                    // idle.
                    state = STATE_RECORDING;/**设置录音状态*/
                    try {
                        prepareRecorder();
                        recorder.startRecording();
                        showRecordView();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        state = STATE_IDLE;
                    } catch (Exception e) {
                        e.printStackTrace();
                        state = STATE_IDLE;
                    }
                }
            }
        }
    }

    public void stopRecording() {
        if (state == STATE_RECORDING) {
            state = STATE_SAVED;
            if (recordView.getRl_record().getVisibility() == View.VISIBLE) {
                recordView.getRl_record().setVisibility(View.GONE);
            }
            try {
                recorder.stopRecording();
                // amplitude is reset only when the stop succeeds.
                amplitude = 0;/**停止录音*/
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With the default of 2, a 1 second clip returns to idle and is not offered for
            // playback; 2 seconds or more is kept.
            if (recordSeconds < minRecordSeconds) {
                ToastUtil.showToast(context, "录音时间不能小于1秒");
                state = STATE_IDLE;
            } else {
                playIcon.setImageResource(R.drawable.btn_bfsy3);
                durationText.setText(recordSeconds + "\"");
                playbackWidget.showVoiceView();
                playbackWidget.updateView();
                recordFinished = true;
            }
        }
    }

    // 准备录音
    private void prepareRecorder() {
        if (SdCardUtil.isMounted()) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator
                    + ConfigManager.getInstance().getProperties().getProperty(
                    "audiopath") + File.separator;
            File audioFile = new File(path, createFileName());
            setAudioPath(audioFile.getPath());
            // VoiceRecorder prepares its MediaRecorder in the constructor, so a new one is built
            // for each recording.
            recorder = new VoiceRecorder(getAudioPath());
        } else {
            ToastUtil.showToast(context, "sd卡不可用");
        }
    }

    /**
     * 播放音频的控制
     */
    public void togglePlayback() {
        if (recordFinished && state != STATE_RECORDING && !playing) {
            try {/**初始化播放*/
                // A new player is created for each play, after the previous one is released.
                if (player != null) {
                    player.release();
                }
                player = new MediaPlayer();
                player.setDataSource(audioPath);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.prepare();

                // Set once prepare returns, so a second call during playback takes the stop
                // branch.
                playing = true;
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {/**开始播放*/
                        startPlaybackAnimation();
                        player.start();
                    }
                });

                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopPlaybackAnimation();
                        if (playing) {
                            playing = false;
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();

            }
        } else {
            // Acts only while the player is actually playing; a stopped player is released on the
            // next play.
            if (player != null && player.isPlaying()) {
                stopPlaybackAnimation();
                player.stop();
                playing = false;
            }
        }
    }

    /**
     * 开始播放动画
     */
    private void startPlaybackAnimation() {
        if (playIcon != null) {
            playIcon.setImageResource(R.drawable.anim_faq_voice);
            recordAnimation = (AnimationDrawable) playIcon.getDrawable();
            recordAnimation.start();
        }
    }

    /**
     * 结束播放动画
     */
    public void stopPlaybackAnimation() {
        // recordAnimation is assigned only in startPlaybackAnimation, so this relies on a playback
        // having started.
        playIcon.setImageResource(R.drawable.btn_bfsy3);
        if (recordAnimation.isRunning()) {
            recordAnimation.stop();
        }
    }

    public void deleteRecording() {
        if (SdCardUtil.isMounted()) {
            File audioFile = new File(getAudioPath());

            if (audioFile.exists()) {
                audioFile.delete();
            }

            // Stores null, which getAudioPath then reports as an empty string.
            setAudioPath(null);
        } else {
            ToastUtil.showToast(context, "sd卡不可用");
        }
    }

    public String getAudioPath() {
        // Never returns null; an unset path is the empty string.
        return audioPath == null ? "" : audioPath;
    }

    public void setAudioPath(String audioPath) {
        if ("".equals(audioPath) && audioPath == null) {
            this.audioPath = "";
        } else {
            this.audioPath = audioPath;
        }
    }

    // 音频录制文件名
    private String createFileName() {
        // Millisecond timestamp name, e.g. 1234567890123.amr.
        return System.currentTimeMillis() + ".amr";
    }

}
