/*
 * Forwards the player service's broadcasts to one PlayerView, choosing a view method by action and
 * unpacking the extras each action carries. The play and pause actions also update the shared
 * MusicPlayStatus.isPlaying flag before the view hears them, so other code reading that flag sees
 * the new state.
 */
package com.obdera.musicplayer.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obdera.accmobile.musicplayer.manager.MusicPlayStatus;
import com.obdera.musicplayer.broadcast.MediaBroadcasts;
import com.obdera.musicplayer.callback.PlayerView;
import com.obdera.musicplayer.model.PlaybackInfo;
import com.obdera.player.bean.PlayStatus;

/**
 * 音频播放广播接收者：把播放服务发出的广播转给播放界面
 */
public class DLMusicReciver extends BroadcastReceiver {

    private final PlayerView playerView;

    public DLMusicReciver(PlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A broadcast without an action, or a receiver built with no view, is dropped.
        if (TextUtils.isEmpty(action) || playerView == null) {
            return;
        }
        switch (action) {
            case MediaBroadcasts.ACTION_ERROR:
                playerView.showError(intent.getIntExtra("code", 0), intent.getStringExtra("msg"));
                break;
            case MediaBroadcasts.ACTION_PAPER:
                // The data extra is passed on even when it is absent, so the view may receive null
                // here, unlike the status update below.
                playerView.onPlayInfoChanged((PlaybackInfo) intent.getSerializableExtra("data"));
                break;
            case MediaBroadcasts.ACTION_ISPLAY:
                // The shared flag is set first so it already agrees with the view by the time
                // showPlaying runs.
                MusicPlayStatus.isPlaying = true;
                playerView.showPlaying();
                break;
            case MediaBroadcasts.ACTION_ISPAUSE:
                MusicPlayStatus.isPlaying = false;
                playerView.showPaused();
                break;
            case MediaBroadcasts.ACTION_UPDATA:
                // An absent status is skipped rather than passed on as null.
                PlayStatus status = (PlayStatus) intent.getSerializableExtra("data");
                if (status != null) {
                    playerView.onStatusChanged(status);
                }
                break;
            case MediaBroadcasts.ACTION_LOADING:
                playerView.showLoading();
                break;
            case MediaBroadcasts.ACTION_COMPLETE:
                playerView.onPlayCompleted();
                break;
            case MediaBroadcasts.ACTION_REFSH_WINDOW:
                playerView.onRefreshWindow(intent);
                break;
            case MediaBroadcasts.ACTION_NEW_POSITION:
                playerView.onPositionChanged(intent.getIntExtra("data", 0));
                break;
            // Any other action is ignored.
            default:
                break;
        }
    }
}
