/*
 * Resizes the activity's root content view when the soft keyboard opens or closes. A global layout
 * listener compares the window's visible height with the root view height. When the gap exceeds a
 * quarter of the root, the content height is set to the visible part. assistActivity is the only
 * entry point, and the registered listener holds the instance.
 */
package com.obdera.accmobile.app.base.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 自适应键盘的高度
 */
public class KeyboardHeightAdjuster {

    /**
     * 上一个布局的高度
     */
    private int previousHeight;

    private View contentView;

    private FrameLayout.LayoutParams contentParams;

    private KeyboardHeightAdjuster(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        // globalLayout 在 initParams 之前已经加到contentView 上
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustContentHeight();
            }
        });
        // 得到 contentView 的布局参数
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void assistActivity(Activity activity) {
        new KeyboardHeightAdjuster(activity);
    }

    /**
     * 重置contentView的高度，主要监听键盘高度，调整contentView高度
     */
    private void adjustContentHeight() {
        // Acts only when the visible height changed; previousHeight starts at 0, so the first
        // layout with a nonzero visible height sets it. For example, root 1920 and visible 1100
        // give a gap of 820, above 480, so the height becomes 1100; visible 1850 gives a gap of 70
        // and restores 1920.
        int currentHeight = computeVisibleHeight();
        if (currentHeight != previousHeight) {
            int heightDifference = contentView.getRootView().getHeight() - currentHeight;

            // 高度差超过根视图的1/4时视为键盘弹出
            if (heightDifference > contentView.getRootView().getHeight() / 4) {
                // 高度减去键盘的高度
                contentParams.height = contentView.getRootView().getHeight() - heightDifference;
            }
            else {
                // 键盘收起，恢复为根视图的高度
                contentParams.height = contentView.getRootView().getHeight();
            }

            contentView.requestLayout();
            previousHeight = currentHeight;
        }
    }

    private int computeVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top;
    }
}
