// Stand-in for the Sophix hot-patch SDK (not served by any registry): the patch server is not
// rebuilt here. A query finds no new patch, and the status listener hears so (code 6).
package com.taobao.sophix;

import android.app.Application;

import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixManager {
    public static final int MODE_LOAD = 0;
    public static final int CODE_REQ_NOUPDATE = 6;

    private static final SophixManager INSTANCE = new SophixManager();

    private Application context;
    private String appVersion;
    private PatchLoadStatusListener listener;

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public SophixManager setContext(Application context) {
        this.context = context;
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public SophixManager setAesKey(String aesKey) {
        return this;
    }

    public SophixManager setEnableDebug(boolean enableDebug) {
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        this.listener = listener;
        return this;
    }

    public void initialize() {
    }

    public void queryAndLoadNewPatch() {
        if (listener != null) {
            listener.onLoad(MODE_LOAD, CODE_REQ_NOUPDATE, "no new patch", 0);
        }
    }
}
