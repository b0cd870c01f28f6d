/*
 * A spinner-style progress dialog with a default loading message, created directly or through
 * factory methods that can replace the message.
 */
package com.obdera.accmobile.jijiao.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 转圈加提示文字的加载框
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setMessage("正在加载...");
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    /**
     * The given message replaces the default one set in the constructor.
     */
    public static LoadingDialog create(Context context, String message) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(message);
        return dialog;
    }

    /** 进度为 0 且 indeterminate 时只转圈，不显示数字 */
    public void setProgress(int progress, boolean indeterminate) {
        // The mode is switched first, so the progress value is applied under the chosen
        // indeterminate setting.
        setIndeterminate(indeterminate);
        setProgress(progress);
    }
}
