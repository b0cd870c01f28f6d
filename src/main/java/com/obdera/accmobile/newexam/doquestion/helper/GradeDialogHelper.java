/*
 * Shows and dismisses a loading dialog with a spinning image, shared through the static dialog
 * field so that any caller can close or check it. showDialog replaces the field on each call, so
 * dismissDialog and isDialogDismissed see only the latest dialog shown.
 */
package com.obdera.accmobile.newexam.doquestion.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.LoadingAnimator;

public class GradeDialogHelper {
	public static AlertDialog dialog;

	/**
	 * 关闭对话框
	 */
	public static void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 显示对话框
	 */
	public static void showDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(context, R.style.Theme_Transparent));
		View dialogView = View.inflate(context,
				R.layout.couse_details_grade_show_view, null);
		LoadingAnimator.startLoadingAnimation(context,(ImageView)dialogView.findViewById(R.id.newexam_iv_refresh_circle));
		builder.setView(dialogView);
		dialog = builder.show();
	}

	public static boolean isDialogDismissed() {
		// True when no dialog has been shown yet or the last one shown is no longer showing.
		return dialog == null || !dialog.isShowing();
	}
}
