package com.obdera.accmobile.timchat;

import android.content.Context;

import com.tencent.TIMManager;

/**
 * Starts the chat module: keeps the application context its stores use. The instant-messaging
 * cloud service itself cannot be had here, so the chat module keeps its conversations on the device.
 */
public class TimChatSdk {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // The IM SDK starts with the application (its service then holds the application context).
        TIMManager.getInstance().init(appContext);
    }

    public static Context getContext() {
        return appContext;
    }
}
