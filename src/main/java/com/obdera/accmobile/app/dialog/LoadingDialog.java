package com.obdera.accmobile.app.dialog;

import android.content.Context;

/**
 * The app's loading dialog (see login.ui.view.LoadingDialog) shown and hidden by a helper.
 */
public class LoadingDialog extends com.obdera.accmobile.login.ui.view.LoadingDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public void showLoading() {
        if (!isShowing()) {
            show();
        }
    }

    public void hideLoading() {
        if (isShowing()) {
            dismiss();
        }
    }
}
