/*
 * Checks the network, and for practice favouriting also the login state, before handing
 * wrong-question deletion and favourite toggling to QuestionCollectManager. Offline, deletion and
 * manual toggling only show a toast, while practice favouriting saves the favourite locally. Each
 * boolean result tells whether a request was handed on, except favoriteQuestion's, which is true
 * on every path.
 */
package com.obdera.accmobile.newexam.doquestion.helper;

import android.app.Activity;
import android.content.Context;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.misc.LoginDialogHelper;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.newexam.db.dao.FavoriteApi;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.Date;

/**
 * 考试页面错题删除与收藏
 */
public class QuestionCollectHelper<S> {
	/**
	 * 有网络时删除错题
	 */
	public static boolean deleteWrongQuestionIfOnline(Context context,
			String questionId, String eduSubjectId) {

		// Network state is read through ModelApplication.appContext, not the passed context; the
		// passed context only reaches the manager's getInstance.
		if (NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {// 判断网络
			QuestionCollectManager.getInstance(context).deleteWrongQuestion(
					questionId, eduSubjectId);
			return true;
		} else {
			ToastUtil.showToast(BaseApplication.context,
					R.string.newexam_net_delete_error);
		}
		return false;
	}

	/**
	 * 做题收藏,无网络时先保存到本地
	 */
	public static boolean favoriteQuestion(Context context, Activity activity, boolean isCollect,
			String questionId, String questionCode, String eduSubjectId) {
		if (NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {// 判断网络
			// The collect request is sent only when isLogin() is true; otherwise the
			// login dialog is shown and nothing is sent.
			if (AppPreferences.isLogin()) {// 判断是否登录
				// 已经登录
				applyCollect(context, isCollect, questionId, questionCode, eduSubjectId);
			} else {
				//弹登录框
				LoginDialogHelper helper = new LoginDialogHelper(activity);
				helper.showLoginDialog(ModelApplication.appContext.getString(R.string.course_not_buy_course_faq_download_exam));
			}
		} else {
			// Offline, the time is recorded and the favourite is stored locally for the current
			// uid; no request is sent.
			DateUtil.recordDate(new Date());
			FavoriteApi
					.saveFavorite(questionCode, questionId,
							AppPreferences.getUid(), "0", "1");
			ToastUtil.showToast(BaseApplication.context,
					R.string.local_fav_need_net);
		}

		// True is returned on every path, including offline and not logged in.
		return true;
	}

	/**
	 * 手动收藏,去收藏
	 */
	public static boolean updateCollect(Context context, boolean isCollect,
			String questionId, String questionCode, String eduSubjectId) {
		if (NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
			applyCollect(context, isCollect, questionId, questionCode, eduSubjectId);
			return true;
		}
		ToastUtil
				.showToast(BaseApplication.context, R.string.global_no_internet);
		return false;
	}

	/**
	 * 真正的收藏方法
	 */
	private static void applyCollect(Context context, boolean isCollect,
			String questionId, String questionCode, String eduSubjectId) {
		try {
			// isCollect is the question's current state: true sends a cancel and false sends a
			// collect.
			if (isCollect) {
				// 取消收藏
				QuestionCollectManager.getInstance(context)
						.cancelCollectQuestion(questionId, questionCode,
								eduSubjectId);
			} else {
				// 做题收藏
				QuestionCollectManager.getInstance(context).collectQuestion(
						questionId, questionCode, eduSubjectId);
			}
		} catch (Exception e) {
			// Any exception is printed and not rethrown, so callers still return true.
			e.printStackTrace();
		}
	}

}
