package com.obdera.accmobile.newexam.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.obdera.baseui.activity.view.ErrorView;
import com.obdera.baseui.activity.view.LoadingView2;

/**
 * Holds two static view helpers: one moves a screen from loading to error state, and one converts
 * dp values to pixels using the default display's density.
 */
public class ViewUtils {
    public static void switchView(LoadingView2 mLoadingView, ErrorView mErrorView, int responseCode, boolean isToPayEnable) {
        mLoadingView.hideView();
        ErrorView errorView = mErrorView;
        errorView.showView();
        // responseCode is passed to the error view as a text resource to display.
        errorView.setErrorTextRes(responseCode);
        errorView.setRetryVisible(isToPayEnable);
    }

    /**
     * @param context 上下文对象
     * @param dipValue dp值
     * @return 换算之后的px值
     */
    public static float dipToPx(Context context,float dipValue) {

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // densityDpi is an integer dpi value, and dividing by 160 turns it into a scale; for
        // example, 480 dpi and 10 dp give 480 × 10 / 160 = 30 px.
        float densityDip = displayMetrics.densityDpi;
        // 换算的公式是：px = dp * (dpi / 160)

        return densityDip * dipValue / 160.0F;
    }
}
