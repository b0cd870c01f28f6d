// Stand-in for an analytics SDK's page agent (not served by any registry): page resumes and pauses
// go to the log instead of an analytics server.
package com.analytics.agent;

import android.content.Context;
import android.util.Log;

public class AnalyticsAgent {
    private static final String TAG = "AnalyticsAgent";

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }
}
