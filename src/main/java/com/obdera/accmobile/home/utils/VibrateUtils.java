/*
 * Vibrates the device for the given number of milliseconds through the system vibrator service,
 * and does nothing when that service is unavailable.
 */
package com.obdera.accmobile.home.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/** 震动 */
public class VibrateUtils {

    public static void vibrate(Activity activity, long milliseconds) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }
}
