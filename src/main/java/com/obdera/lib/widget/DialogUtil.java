package com.obdera.lib.widget;

import android.app.ProgressDialog;
import android.content.Context;

/** A waiting dialog with a message, not yet shown. */
public class DialogUtil {

    public static ProgressDialog createProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
