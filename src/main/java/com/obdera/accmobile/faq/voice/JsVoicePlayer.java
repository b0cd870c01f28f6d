/*
 * Plays an audio file for a page in the WebView and reports back by calling its JavaScript
 * functions. It calls jsVoiceTimeLength with the duration in whole seconds once playback starts,
 * and jsVoiceTimeEnd when playback completes, is stopped, fails or cannot be loaded. One
 * MediaPlayer is reused across plays and is released by stop or by an error.
 */
package com.obdera.accmobile.faq.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.obdera.framework.util.ToastUtil;
import com.tencent.smtt.sdk.WebView;

import java.io.IOException;

public class JsVoicePlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {

    private MediaPlayer player;
    private WebView webView;
    private Context context;

    public JsVoicePlayer(WebView webView, Context context) {
        this.webView = webView;
        this.context = context;
    }


    // 播放
    public void play(String path) {
        try {
            if (player == null) {/**播放声音，封装了一部分*/
                player = new MediaPlayer();
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setOnErrorListener(this);
                player.setOnPreparedListener(this);
                player.setOnCompletionListener(this);
            } else {
                // Resetting returns the reused player to the idle state that setDataSource
                // requires.
                player.reset();
            }
            player.setDataSource(path);
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            webView.loadUrl("javascript:jsVoiceTimeEnd()");
        }
    }

    //停止
    public void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
            webView.loadUrl("javascript:jsVoiceTimeEnd()");
        }
    }

    /**
     * 播放出错，停止播放，提示错误码
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        if (player != null) {
            player.release();
            player = null;
        }
        ToastUtil.showToast(context, "播放失败 code = " + what); // 错误码what
        webView.loadUrl("javascript:jsVoiceTimeEnd()");
        // Returning true keeps MediaPlayer from also calling the completion listener.
        return true;
    }

    /**
     * 缓冲完毕，开始播放
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        // Integer division truncates: a 4500 ms clip reports 4 seconds.
        int duration = mp.getDuration() / (1000);
        webView.loadUrl("javascript:jsVoiceTimeLength(" + duration + ")");
    }

    /**
     * 播放完成
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // The player is stopped but kept, so the next play() resets and reuses it.
        mp.stop();
        webView.loadUrl("javascript:jsVoiceTimeEnd()");
    }

}
