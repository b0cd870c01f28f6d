/*
 * Hands media-button intents to one IntentHandler kept in a static field, so every instance of
 * this receiver reaches whichever handler was set last. While none is set, or after
 * clearIntentHandler, button presses are ignored.
 */
package com.obdera.musicplayer.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdera.musicplayer.callback.IntentHandler;

/**
 * 耳机线控按键接收者，按键事件交给播放服务设置的处理者
 */
public class MediaButtonReceiver extends BroadcastReceiver {

    private static IntentHandler intentHandler;

    public static void setIntentHandler(IntentHandler handler) {
        intentHandler = handler;
    }

    public static void clearIntentHandler() {
        intentHandler = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()) && intentHandler != null) {
            intentHandler.handleIntent(intent);
        }
    }
}
