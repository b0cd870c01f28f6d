/*
 * Wraps a MediaRecorder that records the microphone into an AMR narrowband file at the given path.
 * The constructor configures and prepares it, startRecording starts it, and stopRecording stops
 * and releases it. Prepare failures are only logged, so a bad setup surfaces as an exception from
 * start.
 */
package com.obdera.accmobile.faq.voice;

import android.media.MediaRecorder;

import com.obdera.framework.log.Logger;

import java.io.IOException;

public class VoiceRecorder {
    String outputPath;
    private MediaRecorder recorder = new MediaRecorder();

    public VoiceRecorder(String savePath) {
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(savePath);
        try {
            recorder.prepare();
        } catch (IllegalStateException e) {
            Logger.error("MyRecorder", e.toString());

        } catch (IOException e) {
            Logger.error("MyRecorder", e.toString());

        }
    }

    public void startRecording() {
        if (recorder == null) {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(outputPath);
            try {
                recorder.prepare();
            } catch (IllegalStateException e) {
                Logger.error("MyRecorder", e.toString());

            } catch (IOException e) {
                Logger.error("MyRecorder", e.toString());

            }
        }
        try {
            recorder.start();
        } catch (RuntimeException e) {
            // The recorder is released and the exception rethrown; the controller catches it and
            // resets its state to idle.
            recorder.release();
            throw e;
        }
    }

    public void stopRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                Logger.error("MyRecorder", e.toString());
            } finally {
                // Released even when stop throws; the field is kept, so create a new VoiceRecorder
                // for each recording, as the controller does.
                recorder.release();
            }

        }
    }

    public double getAmplitude() {
        // getMaxAmplitude returns the peak since its previous call, so each once-a-second timer
        // sample covers the last second.
        return recorder != null ? recorder.getMaxAmplitude() : 0;
    }

}
