// Stand-in for the Vitamio media player (not served by any registry). No video or audio is decoded
// here: the player plays nothing, but it goes through the states the app waits for. Preparing ends
// with onPrepared on the main thread, a seek with onSeekComplete, and once started the position
// advances with the clock until stop, pause or reset.
package io.vov.vitamio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

public class MediaPlayer {
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int VIDEOCHROMA_RGB565 = 0;
    public static final int VIDEOCHROMA_RGBA = 1;

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private String dataSource;
    private SurfaceHolder display;
    private int videoChroma = VIDEOCHROMA_RGB565;
    private float playbackSpeed = 1f;
    private boolean playing;
    private long position;
    private long startedAt;

    public MediaPlayer(Context context) {
    }

    public void setDataSource(String path) {
        this.dataSource = path;
    }

    public void setDisplay(SurfaceHolder holder) {
        this.display = holder;
    }

    public void setVideoChroma(int chroma) {
        this.videoChroma = chroma;
    }

    public void setPlaybackSpeed(float speed) {
        position = getCurrentPosition();
        startedAt = SystemClock.uptimeMillis();
        this.playbackSpeed = speed;
    }

    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dataSource == null) {
                    if (onErrorListener != null) {
                        onErrorListener.onError(MediaPlayer.this, 1, 0);
                    }
                    return;
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(MediaPlayer.this);
                }
            }
        });
    }

    public void start() {
        if (!playing) {
            playing = true;
            startedAt = SystemClock.uptimeMillis();
        }
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    public void stop() {
        pause();
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        position = 0;
        dataSource = null;
    }

    public void release() {
        reset();
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
    }

    public void seekTo(long msec) {
        position = Math.max(0, msec);
        startedAt = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(MediaPlayer.this);
                }
            }
        });
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Nothing is decoded, so the length of the media is unknown: 0. */
    public long getDuration() {
        return 0;
    }

    public long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        return position + (long) ((SystemClock.uptimeMillis() - startedAt) * playbackSpeed);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        this.onBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        this.onSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        this.onVideoSizeChangedListener = listener;
    }
}
