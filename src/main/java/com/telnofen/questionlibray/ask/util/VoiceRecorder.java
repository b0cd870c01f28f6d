/*
 * Records microphone audio as AMR-NB to a new file in the cache directory, shows elapsed seconds
 * on the VoiceWidget through a once-a-second ticker, and stops by itself at MAX_SECONDS.
 * startRecording begins with reset, so any earlier recorder or player is released first;
 * stopRecording decides hasRecord; playRecord plays the file at recordPath.
 */
package com.telnofen.questionlibray.ask.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.telnofen.questionlibray.faqcontent.widget.VoiceWidget;

import java.io.File;
import java.io.IOException;

/**
 * Records the voice of an answer to a file of the app's cache, shows the time on the recording
 * panel, and plays the clip back. A clip counts (hasRecord) once it lasted a second.
 */
public class VoiceRecorder {

    private static final int MAX_SECONDS = 60;

    /**
     * Public, and set only by stopRecording and reset.
     */
    public boolean hasRecord;

    private final Context context;
    private final VoiceWidget widget;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private MediaPlayer player;
    private String recordPath;
    private long startTime;
    private int seconds;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Elapsed time is taken from startTime on each tick rather than counted up, so late
            // ticks do not add drift.
            seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
            if (widget.recordTime != null) {
                widget.recordTime.setText(seconds + "\"");
            }
            if (seconds >= MAX_SECONDS) {
                stopRecording();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public VoiceRecorder(Context context, VoiceWidget widget) {
        this.context = context;
        this.widget = widget;
    }

    public void startRecording() {
        reset();
        recordPath = new File(context.getCacheDir(), "answer_" + System.currentTimeMillis() + ".amr").getPath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // MediaRecorder needs this order: source, then format, then encoder and file, then
            // prepare and start; a wrong order throws an IllegalStateException, caught below.
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordPath);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // On a failed start the recorder is freed and the panel is left as it was, but
            // recordPath already names the new file.
            releaseRecorder();
            return;
        }
        startTime = System.currentTimeMillis();
        if (widget.recordLayout != null) {
            widget.recordLayout.setVisibility(View.VISIBLE);
        }
        if (widget.recordTimeTotal != null) {
            widget.recordTimeTotal.setText(MAX_SECONDS + "\"");
        }
        handler.post(ticker);
    }

    public String getRecordPath() {
        return recordPath;
    }

    public void stopRecording() {
        handler.removeCallbacks(ticker);
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
            // Recordings shorter than a second do not count; stop throws when no audio was
            // captured, which also leaves hasRecord false.
            hasRecord = System.currentTimeMillis() - startTime >= 1000;
        } catch (RuntimeException e) {
            hasRecord = false;
        }
        releaseRecorder();
        if (hasRecord && widget.voiceTime != null) {
            // Shows the last ticker value, which can trail the true length by up to a second:
            // stopped at 4.7 s after a tick at 4 s, it shows 4".
            widget.voiceTime.setText(seconds + "\"");
        }
    }

    public void playRecord() {
        stopPlayback();
        player = new MediaPlayer();
        try {
            player.setDataSource(recordPath);
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            stopPlayback();
        }
    }

    public void stopPlayback() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** Back to no clip. */
    public void reset() {
        // The recorder is released without stop, so a recording cut off here leaves hasRecord
        // false.
        handler.removeCallbacks(ticker);
        releaseRecorder();
        stopPlayback();
        hasRecord = false;
        seconds = 0;
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
