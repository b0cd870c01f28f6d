/*
 * A text button that plays one recording through an AudioPlayer. A tap stops playback when the
 * player reports that it is playing, and starts it otherwise. The player reports back through this
 * view's AudioCallback methods, which only change the label.
 */
package com.telnofen.questionlibray.faqcontent.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telnofen.questionlibray.faqcontent.callback.AudioCallback;
import com.telnofen.questionlibray.faqcontent.helper.AudioPlayer;

/**
 * Play button of an answer's recording: a tap plays it, a second tap stops it.
 */
public class VoicePlayerView extends TextView implements AudioCallback {

    private final String url;
    private final AudioPlayer player;

    public VoicePlayerView(Context context, String url) {
        super(context);
        this.url = url;
        // The player is given this view as its callback, so its state changes come back to
        // onLoading, onPlaying, onStopped and onError below.
        this.player = new AudioPlayer(context, this);
        setPadding(24, 16, 24, 16);
        setText("点击播放语音");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    player.stop();
                } else {
                    // The URL is fixed at construction, so each view plays exactly one recording.
                    player.play(VoicePlayerView.this.url);
                }
            }
        });
    }

    @Override
    public void onLoading() {
        setText("加载中...");
    }

    @Override
    public void onPlaying(int totalSeconds) {
        // The length is followed by a double quote mark; for example, 12 seconds shows as 播放中 12".
        setText("播放中 " + totalSeconds + "\"");
    }

    @Override
    public void onStopped() {
        setText("点击播放语音");
    }

    @Override
    public void onError(String message) {
        // The message is not shown; every error gets the same fixed label.
        setText("语音播放失败");
    }

    /**
     * Does nothing while the player is idle, so it can be called whether or not a recording is
     * playing.
     */
    public void stopPlay() {
        if (player.isPlaying()) {
            player.stop();
        }
    }
}
