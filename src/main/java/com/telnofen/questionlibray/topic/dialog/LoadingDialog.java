/*
 * Shows a small dialog in the module's loading style, with a layout holding a loading image that
 * AnimationHelper animates. Callers open it with showIfActive and close it with dismissLoading.
 */
package com.telnofen.questionlibray.topic.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telnofen.questionlibray.QuestionResources;
import com.telnofen.questionlibray.common.helper.AnimationHelper;

/**
 * 关注中...的弹框
 */

public class LoadingDialog extends Dialog {
    private ImageView loadingImage;
    private Context context;
    private LinearLayout loadingLayout;
    public LoadingDialog(Context context) {
        super(context, QuestionResources.Styles.ask_loading);
        this.context = context;
        initView();
    }
    private void initView(){
        setContentView(QuestionResources.LayoutIds.ask_focus_dailog);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER; // 设置提示框的显示位置
        this.loadingImage = (ImageView) findViewById(QuestionResources.IdRes.tv_loadingImageView);
        this.loadingLayout = (LinearLayout) findViewById(QuestionResources.IdRes.id_ll_loadingLinearLayout);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // hasFocus is not checked, so the animation is started again both when the window gains
        // focus and when it loses it.
        AnimationHelper.startLoading(context, loadingImage);
    }

    public void showIfActive() {
        // Requires the context to be an Activity, since the cast fails otherwise; nothing is shown
        // once that Activity is finishing.
        if (context != null && !((Activity) context).isFinishing()) {
            show();
        }
    }

    /**
     * 关闭提示框
     */
    public void dismissLoading() {
        dismiss();
    }
}
