// Stand-in for the Vitamio media player (not served by any registry). No video or audio is decoded
// here: the player plays nothing, but it goes through the states the app waits for. The media's
// length comes from the platform: its own android.media.MediaPlayer, given the same source and
// prepared, tells it (where it can't, the length is unknown: 0). Preparing ends with onPrepared on
// the main thread, a seek with onSeekComplete, and once started the position advances with the clock
// until stop, pause or reset, or until it reaches a known length: there it stops with onCompletion.
package io.vov.vitamio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

/**
 * Tracks the play position by the clock: while playing, it is the stored position plus the elapsed
 * uptime times the speed, and each pause, seek or speed change folds that time into the stored
 * position.
 */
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
    /**
     * The info, buffering-update and video-size listeners are kept but never called here, so no
     * buffering start or end (701/702) and no video size ever arrives, unlike Vitamio, which
     * reports them while playing.
     */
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
    private long duration;
    private android.media.MediaPlayer platform;
    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = duration;
            playing = false;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(MediaPlayer.this);
            }
        }
    };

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
        scheduleCompletion();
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
                platform = new android.media.MediaPlayer();
                platform.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(android.media.MediaPlayer mp) {
                        lengthTold(mp.getDuration());
                    }
                });
                platform.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                        // A source the platform can't open still ends in onPrepared here and never
                        // reaches the app's onErrorListener, whereas a real player reports the
                        // failure to open.
                        lengthTold(0);
                        return true;
                    }
                });
                try {
                    platform.setDataSource(dataSource);
                    platform.prepareAsync();
                } catch (Exception e) {
                    lengthTold(0);
                }
            }
        });
    }

    /** The platform's player has answered (0: it can't tell); it is let go, and this one is prepared. */
    private void lengthTold(long length) {
        duration = Math.max(0, length);
        platform.release();
        platform = null;
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
    }

    /** Once playing with a known length, onCompletion comes when the position reaches it. */
    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (playing && duration > 0) {
            handler.postDelayed(completion, (long) ((duration - getCurrentPosition()) / playbackSpeed));
        }
    }

    public void start() {
        if (!playing) {
            playing = true;
            startedAt = SystemClock.uptimeMillis();
        }
        scheduleCompletion();
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
        scheduleCompletion();
    }

    public void stop() {
        // Stop is only a pause here: start() afterwards goes on from the same position, whereas
        // Vitamio, like the platform player, needs a new prepare after stop.
        pause();
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        position = 0;
        duration = 0;
        dataSource = null;
        if (platform != null) {
            platform.release();
            platform = null;
        }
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
        scheduleCompletion();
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

    /** The length the platform told when preparing, in ms; 0 where it can't tell. */
    public long getDuration() {
        return duration;
    }

    public long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        long at = position + (long) ((SystemClock.uptimeMillis() - startedAt) * playbackSpeed);
        return duration > 0 ? Math.min(at, duration) : at;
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
