/*
 * Runs a small, non-full-screen player window on the player base class, supplying its title bar,
 * bottom control bar and start view, plus a callback that reacts to playback events. The intent
 * extras read in initData (url, title and a play type) drive startPlayback, which the callback
 * runs on retry and replay. The activity registers with the default EventBus in initData and
 * unregisters in onDestroy. It also starts a play-time tracker in onStart and stops it in onStop,
 * and closing the player posts false under the "notify_float_view" tag.
 */
package com.obdera.accmobile.hlsplayer.activity;

import android.view.View;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.hlsplayer.view.HlsPlayerTitleView;
import com.obdera.accmobile.hlsplayer.view.HlsStartView;
import com.obdera.accmobile.hlsplayer.view.PlayerBottomBar;
import com.obdera.accmobile.hlsplayer.hash.PlayTimeTracker;
import com.obdera.classplayer.player.activity.DLSmallPlayerActivity;
import com.obdera.classplayer.player.decode.PlayCallback;
import com.obdera.player.bean.PlayRecord;
import com.obdera.player.listener.RecordListener;
import com.obdera.player.playerui.BasePlayerControlView;
import com.obdera.player.playerui.BaseTopBarView;
import com.obdera.player.playerui.DLStartView;

import org.simple.eventbus.EventBus;

public class PlayerSmallActivity extends DLSmallPlayerActivity {

    private HlsPlayerTitleView playerView;
    private PlayerBottomBar controlView;
    private HlsStartView startView;
    private String videoUrl;
    private String videoTitle;
    private int playType;

    @Override
    protected void initData() {
        // Paired with unregister in onDestroy, so the bus stops holding this activity once it is
        // destroyed.
        EventBus.getDefault().register(this);
        videoUrl = getIntent().getStringExtra("url");
        videoTitle = getIntent().getStringExtra("title");
        // With no "type" extra, playType is 1, which startPlayback maps to the two-argument
        // startPlay call.
        playType = getIntent().getIntExtra("type", 1);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The play-time tracker starts only after a user has signed in. onStop still calls
        // saveAndStop whether or not it was started.
        if (AppPreferences.isLogin()) {
            PlayTimeTracker.getInstance().start(this, AppPreferences.getUid());
        }
    }

    @Override
    protected void onClosePlayer() {
        EventBus.getDefault().post(false, "notify_float_view");
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected BaseTopBarView createTopBarView() {
        playerView = new HlsPlayerTitleView(this);
        playerView.hideAll();
        playerView.bindViews();
        return playerView;
    }

    @Override
    protected BasePlayerControlView createControlView() {
        controlView = new PlayerBottomBar(this);
        controlView.hideControls();
        controlView.bindClickListeners();
        // This button closes the player controller; it does not go through startPlayback.
        controlView.replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerSmallActivity.this.controller.close();
            }
        });
        return controlView;
    }

    @Override
    protected DLStartView createStartView() {
        startView = new HlsStartView(this);
        return startView;
    }

    @Override
    protected RecordListener createRecordListener() {
        // Returning null gives the base class no record listener; onRecord below is also empty.
        return null;
    }

    @Override
    protected void onPlayerPrepared() {
    }

    @Override
    protected void onPlayerPaused() {
    }

    @Override
    protected void onPlayerResumed() {
    }

    @Override
    protected void onScreenOrientationChanged(boolean landscape) {
    }

    @Override
    protected void releaseViews() {
        // After these references are cleared, startPlayback must not run, because it dereferences
        // startView.
        startView = null;
        controlView = null;
        playerView = null;
    }

    private PlayCallback playerListener = new PlayCallback() {

        @Override
        public void onBufferingUpdate(int percent) {
        }

        @Override
        public void onPlayComplete() {
            // Shows the end view with a fixed "video playback finished" message when a video plays
            // to its end.
            PlayerSmallActivity.this.showEndView(true, "视频播放完成");
        }

        @Override
        public void onPlayStart() {
        }

        @Override
        public void onPlayPause() {
        }

        @Override
        public void onRetry() {
            startPlayback();
        }

        @Override
        public void onReplay() {
            startPlayback();
        }

        @Override
        public void onPlayResume() {

        }

        @Override
        public void onPlayStop() {

        }

        @Override
        public void onRecord(PlayRecord playRecord) {

        }

        @Override
        public void onPlayError() {

        }
    };

    @Override
    protected PlayCallback getPlayCallback() {
        return playerListener;
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlayTimeTracker.getInstance().saveAndStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void startPlayback() {
        // Type 0 calls the three-argument startPlay with false, and type 1 calls the two-argument
        // form. Any other value leaves the start view showing and starts nothing, so an intent
        // with type 2 makes retry and replay do nothing.
        switch (playType) {
            case 0:
                startView.hideAll();
                startPlay(videoUrl, videoTitle, false);
                break;
            case 1:
                startView.hideAll();
                startPlay(videoUrl, videoTitle);
                break;
            default:
                break;
        }
    }
}
