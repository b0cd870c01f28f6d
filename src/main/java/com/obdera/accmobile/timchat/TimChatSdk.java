package com.obdera.accmobile.timchat;

import android.content.Context;

/**
 * Starts the chat module: keeps the application context its stores use. The instant-messaging
 * cloud service itself cannot be had here, so the chat module keeps its conversations on the device.
 */
public class TimChatSdk {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }
}
