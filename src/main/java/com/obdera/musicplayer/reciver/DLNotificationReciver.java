/*
 * Passes three of the player service's broadcasts to one PlayerCallback: play info, playing and
 * paused. Every other action is ignored.
 */
package com.obdera.musicplayer.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obdera.musicplayer.broadcast.MediaBroadcasts;
import com.obdera.musicplayer.callback.PlayerCallback;
import com.obdera.musicplayer.model.PlaybackInfo;

/**
 * 通知栏广播接收者：准备、播放、暂停三种广播转给通知栏回调
 */
public class DLNotificationReciver extends BroadcastReceiver {

    private final PlayerCallback callback;

    public DLNotificationReciver(PlayerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts without an action, or a receiver built with no callback, are dropped.
        if (TextUtils.isEmpty(action) || callback == null) {
            return;
        }
        if (MediaBroadcasts.ACTION_PAPER.equals(action)) {
            // The data extra goes through as is, so the callback receives null when it is absent.
            callback.onPlayInfoChanged((PlaybackInfo) intent.getSerializableExtra("data"));
        } else if (MediaBroadcasts.ACTION_ISPLAY.equals(action)) {
            callback.onPlaying();
        } else if (MediaBroadcasts.ACTION_ISPAUSE.equals(action)) {
            callback.onPaused();
        }
    }
}
