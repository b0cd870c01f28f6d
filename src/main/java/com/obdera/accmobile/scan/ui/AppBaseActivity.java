/*
 * Base for the scan screens. It keeps one static foreground flag that every subclass instance
 * shares, and it owns a loading dialog that is created on first use and then reused. On destroy
 * the dialog is dismissed first, and after the superclass teardown the activity is removed from
 * the application's activity manager.
 */
package com.obdera.accmobile.scan.ui;

import android.os.Bundle;

import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.scan.view.animation.LoadingDialog;
import com.obdera.baseui.activity.BaseApplication;

public class AppBaseActivity extends BaseModelActivity {
    /**
     * Static, so it reflects whichever instance last resumed or paused. It is true from onResume
     * until onPause.
     */
    public static boolean isForeground = false;
    protected LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
        ((BaseApplication) getApplication()).getActivityManager().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    protected void init() {
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void updateUI() {
    }

    @Override
    protected void initExtra() {
    }

    @Override
    protected void release() {
    }

    public void showLoading(int id) {
        // The dialog is built once, with the first id passed; later calls with another id reuse
        // the same dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, id, android.R.style.Theme_Translucent_NoTitleBar);
        }
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
