/*
 * Animation callbacks for showing a view, the reverse of HideAnimationListener. At the start, in
 * landscape, the next-item notice is removed from the layout, and from API 14 the window leaves
 * FLAG_FULLSCREEN and its system UI is restored. At the end, the view becomes visible. The
 * activity is reached through a WeakReference.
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

public class ShowAnimationListener implements Animation.AnimationListener {
    private View view;
    private DLNextNoticeLayout noticeView;
    private WeakReference<AppCompatActivity> activityRef;

    public ShowAnimationListener(View view, DLNextNoticeLayout noticeView,
                                 WeakReference<AppCompatActivity> activityRef) {
        this.view = view;
        this.activityRef = activityRef;
        this.noticeView = noticeView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (noticeView != null) {
            // 隐藏底部提醒
            if (ScreenUtils.isLandscape(activityRef.get())) {
                noticeView.setVisibility(View.GONE);
            }
        }

        if (Build.VERSION.SDK_INT >= 14) {

            if (Build.VERSION.SDK_INT >= 19) {
                activityRef.get().getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            View decorView = activityRef.get().getWindow().getDecorView();
            // View.VISIBLE is 0, so this clears every system-UI flag, including those set while
            // hiding.
            decorView.setSystemUiVisibility(View.VISIBLE);
            activityRef.get().getWindow()
                    .clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // In landscape, only the navigation bar is hidden again, in sticky immersive mode, and
            // the status bar stays shown.
            if (ScreenUtils.isLandscape(activityRef.get())) {
                decorView
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }

        }

    }
}
