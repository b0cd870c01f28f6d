/*
 * Reads the default display's pixel metrics for an activity and returns the width, the height, or
 * a 16:9 height derived from the width.
 */
package com.obdera.classplayer.player.decode;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

/**
 * 屏幕尺寸工具类
 */
public class ScreenUtil {


    public static int getScaledWidth(Activity activity) {//按1280x720比例获取视频需要自适应的尺寸
        WindowManager windowManager = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        Log.d("width", String.valueOf(width));
        // Scales the width by 720/1280: a width of 1080 gives 607.5, truncated to 607, the height
        // of a 16:9 box spanning the screen.
        return (int) (width / 1280.0 * 720.0);
    }

    public static int getScreenWidth(Activity activity) {//获取屏幕的宽度
        WindowManager windowManager = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        // The height is read only for the log; the method returns the width alone.
        int height = displayMetrics.heightPixels;
        Log.d("width", String.valueOf(width));
        Log.d("width", String.valueOf(height));
        return width;
    }


    public static int getScreenHeight(Activity activity) {//获取屏幕的高度
        WindowManager windowManager = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }
}
