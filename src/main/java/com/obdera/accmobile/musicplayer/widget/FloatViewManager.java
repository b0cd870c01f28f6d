/*
 * Keeps one app-wide overlay label, held in static fields, that shows whether playback runs or is
 * paused and the name of PlayerSession's current video; a tap on it sends the ACTION_NOTIFY_OPEN
 * broadcast to this app. init must run first: until it has stored the application context and
 * WindowManager, show only records the play state and returns. show builds the label once,
 * refreshes its text and adds it to the window when it is not already up and overlays are allowed.
 * hide takes it off, and destroy also drops the label so the next show builds a new one.
 */
package com.obdera.accmobile.musicplayer.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obdera.accmobile.musicplayer.state.PlayerSession;
import com.obdera.musicplayer.broadcast.MediaBroadcasts;

/**
 * 音频播放悬浮窗：播放页关闭后显示正在播放的视频，点击回到播放页
 */
public class FloatViewManager {

    private static Context appContext;
    private static WindowManager windowManager;
    private static TextView floatView;
    /**
     * Set by show and cleared by hide; show adds the label to the window only while this is false.
     */
    private static boolean showing;
    /**
     * The state that refresh writes on the label; show stores it before any other check, so it is
     * kept even before init.
     */
    private static boolean playing;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
    }

    public static boolean isShowing() {
        return showing;
    }

    public static boolean isPlaying() {
        return playing;
    }

    /**
     * @param isPlaying 正在播放为 true，暂停为 false
     */
    public static void show(boolean isPlaying) {
        playing = isPlaying;
        if (appContext == null) {
            return;
        }
        if (floatView == null) {
            floatView = new TextView(appContext);
            floatView.setBackgroundColor(Color.parseColor("#CC1E88E5"));
            floatView.setTextColor(Color.WHITE);
            floatView.setPadding(24, 12, 24, 12);
            floatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setPackage limits the broadcast to receivers in this app's own package.
                    appContext.sendBroadcast(new Intent(MediaBroadcasts.ACTION_NOTIFY_OPEN).setPackage(appContext.getPackageName()));
                }
            });
        }
        // Runs before the add so the label already carries the current name and state when it
        // appears.
        refresh();
        if (!showing && canDraw()) {
            // The label wraps its text, sits in the bottom end corner, takes no key focus so input
            // goes to the window behind it, and uses TYPE_APPLICATION_OVERLAY from Android 8.0 and
            // TYPE_PHONE before that.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.BOTTOM | Gravity.END;
            windowManager.addView(floatView, params);
        }
        showing = true;
    }

    public static void hide() {
        // The parent check keeps removeView from running on a label that was never added to the
        // window.
        if (showing && floatView != null && floatView.getParent() != null) {
            windowManager.removeView(floatView);
        }
        showing = false;
    }

    /**
     * 刷新悬浮窗上的视频名称和播放状态
     */
    public static void refresh() {
        if (floatView == null) {
            return;
        }
        // With no current video, or a null name, the label shows only the state word, e.g. "已暂停 ".
        String name = PlayerSession.getCurrentVideo() != null ? PlayerSession.getCurrentVideo().getVideoName() : "";
        floatView.setText((playing ? "播放中 " : "已暂停 ") + (name == null ? "" : name));
    }

    public static void destroy() {
        hide();
        // Dropping the label makes the next show create a fresh TextView and set its click
        // listener again.
        floatView = null;
    }

    /**
     * Below Android 6.0 no runtime grant is needed to draw over other apps; from 6.0 on,
     * Settings.canDrawOverlays must allow it.
     */
    private static boolean canDraw() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(appContext);
    }
}
