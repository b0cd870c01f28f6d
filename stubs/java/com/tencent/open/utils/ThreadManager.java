// Stand-in for the QQ open SDK's thread helper: a handler on the main thread.
package com.tencent.open.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadManager {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }
}
