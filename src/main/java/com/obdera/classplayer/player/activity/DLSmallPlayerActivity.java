/*
 * Base for the small-window player screens: it plays one address outside course mode with autoplay
 * on, and turns the parent's top bar, pause, resume and release hooks into empty protected hooks
 * that subclasses override. Player events reach the subclass through its PlayCallback, and closing
 * goes through the Controller.
 */
package com.obdera.classplayer.player.activity;

import com.obdera.classplayer.player.decode.PlayCallback;
import com.obdera.classplayer.player.listener.PlayerListener;
import com.obdera.player.bean.PlayRecord;
import com.obdera.player.playerui.BaseTopBarView;

/**
 * 小窗播放页的基类：播放一个地址，不在课程模式；播放事件转给子类的 PlayCallback，
 * 准备好后由 onReplay 开始播放，关闭时先通知子类再退出。
 */
public abstract class DLSmallPlayerActivity extends DLClassPlayerActivity {

    /**
     * One Controller per screen; its close runs onClosePlayer before finish, so a subclass can
     * tidy up while the activity is still alive.
     */
    protected final Controller controller = new Controller();

    /**
     * Empty by default; called from Controller.close just before the activity finishes.
     */
    protected void onClosePlayer() {
    }

    protected boolean isFullScreen() {
        return false;
    }

    protected BaseTopBarView createTopBarView() {
        return null;
    }

    protected PlayCallback getPlayCallback() {
        return null;
    }

    protected void onPlayerPrepared() {
    }

    protected void onPlayerPaused() {
    }

    protected void onPlayerResumed() {
    }

    protected void onScreenOrientationChanged(boolean landscape) {
    }

    protected void releaseViews() {
    }

    /**
     * isLocal is passed on to playVideo; the two-argument form below goes through playVideoUrl
     * instead.
     */
    public void startPlay(String url, String title, boolean isLocal) {
        playVideo(url, title, isLocal);
    }

    public void startPlay(String url, String title) {
        playVideoUrl(url, title);
    }

    @Override
    protected boolean isCourseMode() {
        return false;
    }

    @Override
    protected boolean isAutoPlay() {
        return true;
    }

    /**
     * These overrides only forward to the subclass hooks, which do nothing by default, so without
     * overrides the top bar is null and pause, resume and release add nothing.
     */
    @Override
    protected BaseTopBarView createTopBar() {
        return createTopBarView();
    }

    @Override
    protected void onPlayerResume() {
        onPlayerResumed();
    }

    @Override
    protected void onPlayerPause() {
        onPlayerPaused();
    }

    @Override
    protected void release() {
        releaseViews();
    }

    @Override
    protected PlayerListener getPlayerListener() {
        // A subclass with no PlayCallback gets no listener at all, so player events are not
        // forwarded anywhere.
        final PlayCallback callback = getPlayCallback();
        if (callback == null) {
            return null;
        }
        return new PlayerListener() {
            @Override
            public void onReadyToPlay() {
                // Ready-to-play is mapped to onReplay, so the callback is what starts playback
                // once the player is ready.
                callback.onReplay();
            }

            @Override
            public void onBufferEnd() {
                // The end of buffering counts as the start of play; onPlayerPrepared runs first,
                // so the subclass hook sees the prepared state before callback.onPlayStart.
                onPlayerPrepared();
                callback.onPlayStart();
            }

            @Override
            public void onPlayComplete() {
                callback.onPlayComplete();
            }

            @Override
            public void onPlayPause() {
                callback.onPlayPause();
            }

            @Override
            public void onPlayResume() {
                callback.onPlayResume();
            }

            @Override
            public void onPlayError() {
                callback.onPlayError();
            }

            @Override
            public void onRecord(PlayRecord record) {
                callback.onRecord(record);
            }

            @Override
            public void onRequestOnline() {
                // The error screen's retry button is reported as onRetry, and the release below as
                // onPlayStop.
                callback.onRetry();
            }

            @Override
            public void onRelease() {
                callback.onPlayStop();
            }
        };
    }

    /** 关闭小窗播放 */
    public class Controller {
        /**
         * The order matters: onClosePlayer must run while the activity is still alive, before
         * finish.
         */
        public void close() {
            onClosePlayer();
            finish();
        }
    }
}
