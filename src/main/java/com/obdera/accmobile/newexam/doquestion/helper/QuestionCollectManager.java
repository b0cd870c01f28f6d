/*
 * Sends the server requests behind wrong-question deletion, favouriting and unfavouriting. Each is
 * built from an ExamRequestType and a callback that dismisses the loading indicator and toasts the
 * result. A response counts as success only when the request succeeded and the first element, read
 * as a CommonBean, has code "1". On success, favouriting and unfavouriting also update the local
 * favourite store for the current uid. One shared instance is kept in a static field.
 */
package com.obdera.accmobile.newexam.doquestion.helper;

import android.content.Context;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.ebook.common.AppUtil;
import com.obdera.accmobile.newexam.api.request.ApiRequestBuilder;
import com.obdera.accmobile.newexam.api.ExamRequestType;
import com.obdera.accmobile.newexam.db.dao.FavoriteApi;
import com.obdera.accmobile.newexam.entity.CommonBean;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.Date;
import java.util.List;

public class QuestionCollectManager<S> {
	/**
	 * Created on the first getInstance call; the context given then is kept, and contexts passed
	 * later are ignored.
	 */
	private static QuestionCollectManager instance;
	private Context context;

	private QuestionCollectManager(Context context) {
		this.context = context;
	}

	public static QuestionCollectManager getInstance(Context context) {
		if (instance == null) {
			instance = new QuestionCollectManager(context);
		}
		return instance;
	}

	// 删除易错题的请求试题id的方法

	public void deleteWrongQuestion(String questionId, String eduSubjectID) {
		HttpRequest delWrongRequest = new ApiRequestBuilder(
				ExamRequestType.DEL_WRONG_QUESTION, new DataCallback<S>() {
					@Override
					public void buildDataCallBack(DataResult<S> dr) {
						// The loading indicator is dismissed before the result is checked, so it
						// also closes on failure.
						AppUtil.dismissLoading();
						if (dr.isSuccess()) {
							List<S> list = dr.getData();
							// A successful response with a null or empty list shows no toast at
							// all.
							if (list != null && list.size() > 0) {
								CommonBean bean = (CommonBean) list.get(0);
								// "1" is the only code treated as success; any other code, null
								// included, shows the failure toast.
								if ("1".equals(bean.getCode())) {
									ToastUtil.showToast(
											ModelApplication.appContext, "移除错题成功");
								} else {
									ToastUtil.showToast(
											ModelApplication.appContext, "移除错题失败");
								}
							}
						} else {
							ToastUtil.showToast(ModelApplication.appContext,
									"移除错题失败");
						}
					}

				}, 0);
		delWrongRequest.getParams().put("questionID", questionId);
		delWrongRequest.getParams().put("eduSubjectID", eduSubjectID);

		delWrongRequest.execute();
	}

	// 做题过程中点击收藏的方法
	public void collectQuestion(final String questionId,
			final String questionCode, String eduSubjectID) {
		HttpRequest collectRequest = new ApiRequestBuilder(
				ExamRequestType.COLLECT_QUESTION, new DataCallback<S>() {
					@Override
					public void buildDataCallBack(DataResult<S> dr) {
						AppUtil.dismissLoading();
						if (dr.isSuccess()) {
							List<S> list = dr.getData();
							if (list != null && list.size() > 0) {
								CommonBean commonBean = (CommonBean) list.get(0);
								String code = commonBean.getCode();
								if ("1".equals(code)) {
									// The favourite is saved locally only after the server accepts
									// the collect. Here the fourth argument is "1", where the
									// offline path in QuestionCollectHelper passes "0".
									DateUtil.recordDate(new Date());
									FavoriteApi.saveFavorite(questionCode,
											questionId, AppPreferences
													.getUid(), "1", "1");
									ToastUtil.showToast(
											ModelApplication.appContext, "收藏成功");
								} else {
									ToastUtil
											.showToast(
													ModelApplication.appContext
															.getApplicationContext(),
													"收藏失败");
								}
							}
						} else {
							ToastUtil.showToast(ModelApplication.appContext,
									"收藏失败");
						}
					}

				}, 0);
		// The question code is sent as questionID when it is non-empty and not "0": code "0" with
		// questionId "q5" sends "q5", while code "c8" sends "c8".
		if (StringUtil.isNotEmpty(questionCode) && !"0".equals(questionCode)) {
			collectRequest.getParams().put("questionID", questionCode);
		} else {
			collectRequest.getParams().put("questionID", questionId);
		}

		collectRequest.getParams().put("eduSubjectID", eduSubjectID);
		collectRequest.execute();
	}

	// 做题过程中取消收藏方法
	public void cancelCollectQuestion(final String questionId,
			final String questionCode, String eduSubjectID) {
		HttpRequest cancelRequest = new ApiRequestBuilder(
				ExamRequestType.CANCEL_COLLECT_QUESTION, new DataCallback<S>() {
					@Override
					public void buildDataCallBack(DataResult<S> dr) {
						AppUtil.dismissLoading();
						if (dr.isSuccess()) {
							List<S> list = dr.getData();
							if (list != null && list.size() > 0) {
								CommonBean commonBean = (CommonBean) list.get(0);
								String code = commonBean.getCode();
								if ("1".equals(code)) {
									// The local favourite is removed only after the server
									// confirms the cancel; a failed cancel leaves it in place.
									FavoriteApi.cancelFavorite(questionCode,
											questionId, AppPreferences
													.getUid());
									ToastUtil
											.showToast(
													ModelApplication.appContext,
													R.string.exam_faovrite_cancel);
								} else {
									ToastUtil
											.showToast(
													ModelApplication.appContext
															.getApplicationContext(),
													"取消收藏失败");
								}
							}
						} else {
							ToastUtil
									.showToast(
											ModelApplication.appContext
													.getApplicationContext(),
											"取消收藏失败");
						}
					}

				}, 0);
		// Same questionID choice as in collectQuestion: the code when set and not "0", otherwise
		// the id.
		if (StringUtil.isNotEmpty(questionCode) && !"0".equals(questionCode)) {
			cancelRequest.getParams().put("questionID", questionCode);
		} else {
			cancelRequest.getParams().put("questionID", questionId);
		}
		cancelRequest.getParams().put("eduSubjectID", eduSubjectID);
		cancelRequest.execute();
	}

}
