/*
 * Animation callbacks for hiding a view. At the start, the window goes fullscreen, with sticky
 * immersive flags and a hidden navigation bar in landscape. At the end, the view becomes invisible
 * and, in landscape, a next-item notice layout is shown. The activity is held through a
 * WeakReference so this listener does not keep it alive.
 */
package com.obdera.player.listener;

import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;

import com.obdera.player.playerui.DLNextNoticeLayout;
import com.obdera.player.e.ScreenUtils;

import java.lang.ref.WeakReference;

public class HideAnimationListener implements Animation.AnimationListener {
    private View view;
    private DLNextNoticeLayout noticeView;
    private WeakReference<AppCompatActivity> activityRef;

    public HideAnimationListener(View view, DLNextNoticeLayout noticeView,
                                 WeakReference<AppCompatActivity> activityRef) {
        this.view = view;
        this.activityRef = activityRef;
        this.noticeView = noticeView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.clearAnimation();
        // INVISIBLE keeps the view's layout space, unlike GONE.
        view.setVisibility(View.INVISIBLE);
        // 显示底部提醒
        if (noticeView != null) {
            if (ScreenUtils.isLandscape(activityRef.get())) {
                noticeView.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        // In landscape, both the system-UI flags and the window's FLAG_FULLSCREEN are set. In
        // portrait, only the status bar is hidden, through SYSTEM_UI_FLAG_FULLSCREEN.
        if (Build.VERSION.SDK_INT >= 14) {
            if (ScreenUtils.isLandscape(activityRef.get())) {
                activityRef.get().getWindow().getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

                activityRef.get().getWindow()
                        .addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                // The translucent status bar is added only on API 19 and later.
                if (Build.VERSION.SDK_INT >= 19) {
                    activityRef.get().getWindow().addFlags(
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            } else {
                activityRef.get().getWindow().getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }

        }
    }
}
