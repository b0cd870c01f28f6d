/*
 * Keeps a static count of started activities that every registered instance shares: each start
 * adds one and each stop takes one away. isAppVisible is true while the count is above zero, and
 * the other lifecycle events are ignored.
 */
package com.obdera.push.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Counts the app's started screens, so an opened notification knows whether the app is in view. */
public class PushActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    private static int started;

    public static boolean isAppVisible() {
        return started > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The floor at zero keeps a stop with no matching start from making the count negative.
        started = Math.max(0, started - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
