/*
 * Shows a loading dialog while a sync runs, then success, failure or nothing-to-sync result
 * dialogs on the given context.
 */
package com.obdera.accmobile.jijiao.util;

import android.content.Context;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.view.LoadingDialog;
import com.obdera.accmobile.jijiao.view.ResultDialog;

public class SyncDialogHelper {

	private Context context;
	/**
	 * Only the most recent loading dialog from showSyncing is kept, and dismissSyncDialog closes
	 * that one.
	 */
	private LoadingDialog dialog;

	public SyncDialogHelper(Context context) {
		this.context = context;
	}

	public void showSyncing() {
		dialog = LoadingDialog.create(context);
		dialog.setMessage("同步中...");
		dialog.setProgress(0, true);
		dialog.show();
	}
	
	public void showSyncSuccess() {
		// Result dialogs are not stored here; their text and icon are set after show().
		ResultDialog resultDialog =new ResultDialog(context);
		resultDialog.show();
		ResultDialog.Views views = resultDialog.getViews();
        views.messageView.setText("同步成功");
        views.icon.setBackgroundResource(R.drawable.ji_kecheng_synchronizedsuccess);
	}
	
	public void dismissSyncDialog() {
		if(dialog != null) {
			dialog.dismiss();
		}
	}

	public void showSyncFailure() {
		ResultDialog resultDialog =new ResultDialog(context);
		resultDialog.show();
		ResultDialog.Views views = resultDialog.getViews();
        views.messageView.setText("同步失败");
        views.icon.setBackgroundResource(R.drawable.ji_kecheng_synchronousfailure);
	}

	public void showNoSyncTime() {
		ResultDialog resultDialog =new ResultDialog(context);
		resultDialog.show();
		ResultDialog.Views views = resultDialog.getViews();
        views.messageView.setText("没有可同步学时哦");
        views.icon.setBackgroundResource(R.drawable.ji_kecheng_notice);
	}
	
}
