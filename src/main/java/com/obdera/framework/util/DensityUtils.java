package com.obdera.framework.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.TouchDelegate;
import android.view.View;

import com.obdera.framework.BaseVolleyApplication;

import java.util.List;

/**
 * Screen metrics of the application (read once by {@link #init}), dp to px, the app's resources,
 * touch areas larger than a small view, and whether the app is on screen.
 */
public class DensityUtils {

    public static float density = 1f;
    public static float scaledDensity = 1f;
    public static int screenWidth;
    public static int screenHeight;

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
        density = dm.density;
        scaledDensity = dm.scaledDensity;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    private static Context context() {
        if (appContext == null && BaseVolleyApplication.appContext != null) {
            init(BaseVolleyApplication.appContext);
        }
        return appContext;
    }

    public static int dip2px(int dp) {
        context();
        return (int) (dp * density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The status bar's height in pixels (0 when the system gives none). */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static Resources getResources() {
        return context().getResources();
    }

    public static Drawable getDrawable(int resId) {
        return getResources().getDrawable(resId);
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    /** Makes the view take touches that far (px) beyond each side, through its parent. */
    public static void expandTouchArea(final View view, final int top, final int bottom, final int left, final int right) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect r = new Rect();
                view.getHitRect(r);
                r.top -= top;
                r.bottom += bottom;
                r.left -= left;
                r.right += right;
                parent.setTouchDelegate(new TouchDelegate(r, view));
            }
        });
    }

    /**
     * Whether one of the app's screens is what the user sees now (the download screens show their
     * storage warning only then).
     */
    public static boolean isForeground() {
        Context c = context();
        if (c == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            if (p.processName.equals(c.getPackageName())) {
                return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
