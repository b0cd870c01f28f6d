package com.obdera.framework.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts: showToast shows the text (or string resource) for a short time, on the main
 * thread whatever thread calls; an empty text shows nothing. Other short-toast
 * names of the callers point at showToast.
 */
public class ToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(final Context context, final CharSequence text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    /** A toast shown for a long time. */
    public static void showLong(final Context context, final CharSequence text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, text, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void showLong(Context context, int resId) {
        if (context != null) {
            showLong(context, context.getString(resId));
        }
    }
}
