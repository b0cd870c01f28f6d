/*
 * Shows the prompt dialogs around paid content. One is a login prompt that opens the account login
 * screen for a result. The other is a purchase prompt whose buy button opens course purchase for
 * the course stored by checkPurchase.
 */
package com.obdera.accmobile.app.misc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.coursenew.helper.ActivityNavigator;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.baseui.widget.LoadingDialog;

public class LoginDialogHelper {
	/**
	 * Set by checkPurchase and read when the buy button is clicked; it stays null if
	 * showBuyCourseDialog is called directly.
	 */
	private SubjectInfo2 course;
	private Activity activity;

	public LoginDialogHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Stores the course for a later buy click. The branch follows
	 * AppPreferences.isLogin(): true shows the purchase prompt, false shows a login
	 * prompt whose text depends on isVideo.
	 */
	public void checkPurchase(boolean isVideo, SubjectInfo2 course) {
		this.course = course;
		boolean isLogin = AppPreferences.isLogin();
		if (isLogin) {
			showBuyCourseDialog();
		} else {
			String content = isVideo ? activity
					.getString(R.string.course_not_buy_course_video_content)
					: activity
							.getString(R.string.course_not_buy_course_faq_download_exam);
			showLoginDialog(content);
		}
	}

	public void showLoginDialog(String message) {
		// 若果没有登陆，弹出未登陆提示对话框
		AlertDialog.Builder builder = LoadingDialog.createBuilder(activity,
				"提示", message);
		builder.setPositiveButton("登录", loginClickListener);
		builder.setNegativeButton("取消", cancelClickListener);
		builder.create().show();
	}
	public void showBuyCourseDialog() {
		// 若果没有操作权限，弹出未购买提示对话框
		AlertDialog.Builder builder = LoadingDialog.createBuilder(activity,
				"提示", "您需要购买课程后才能使用");
		// The positive button carries the not-now action and the negative button carries the buy
		// action.
		builder.setPositiveButton("暂不", cancelClickListener);
		builder.setNegativeButton("立刻购买", buyClickListener);
		builder.create().show();
	}
	private DialogInterface.OnClickListener loginClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// Opened for a result with request code 11, so the activity's onActivityResult
			// receives the login outcome under that code.
			LoginHelper.openAccountLoginForResult(activity, 11);
		}
	};
	/**
	 * Shared by both dialogs for their dismiss-only button.
	 */
	private DialogInterface.OnClickListener cancelClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
		}
	};
	private DialogInterface.OnClickListener buyClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			jumpToPurchase();
		}
	};

	private void jumpToPurchase() {
		// Without a stored course, the buy click only closes the dialog.
		if (null != course) {
			ActivityNavigator.startCourseBuy(activity, course.getCourseId(),
					"", course.getEduSubjectId(),
					course.getSubjectName()
			);
		}
	}
}
