package com.obdera.accmobile.home.activities.datafree.a;

import android.os.Handler;
import android.os.Looper;

/** Unpacks an archive into a folder; callbacks are posted to the main thread through handler. */
public abstract class ArchiveHandler {

    protected final String tag = getClass().getSimpleName();

    protected final Handler handler = new Handler(Looper.getMainLooper());

    public abstract void extract(String filePath, String destDir, String password, ArchiveCallback callback);
}
