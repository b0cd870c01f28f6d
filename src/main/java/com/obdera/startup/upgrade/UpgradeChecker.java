package com.obdera.startup.upgrade;

import android.app.Activity;
import android.os.Handler;

import com.obdera.accmobile.app.splash.SplashRequester;

/**
 * The version check (see SplashRequester) under the name the other splash uses.
 */
public class UpgradeChecker extends SplashRequester {

    public UpgradeChecker(Activity activity, Handler handler, String from) {
        super(activity, handler, from);
    }

    public void check() {
        requestUpdate();
    }
}
