/*
 * Sends the offline favourite-question list to the exam service in one POST and clears the local
 * sync marks when the server accepts it. The request parameters are built up front from the list.
 * The URL is the configured exam API base joined with the batch-favourite path. Volley's callback
 * handles the reply: code 1 shows a toast and resets the sync status, code 2 resets it silently,
 * and any other code only logs the server message.
 */
package com.obdera.accmobile.oldversionrecord;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.exam.api.ExamApi;
import com.obdera.accmobile.exam.entity.FavoriteQuestion;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.ToastUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FavoriteUploader {
	private Context context;
	private String TAG = "UploadFav";
	private ExamApi examApi;

	public FavoriteUploader(Context context) {
		this.context = context;
		examApi = new ExamApi(context);
	}

	/**
	 * 提交收藏到接口
	 *
	 * @param questionList 待提交的列表
	 */
	public void uploadFavorites(List<FavoriteQuestion> questionList) {

		// Parameters are built before the request exists, so the getParams override can return
		// this same final map when Volley asks for it.
		final Map<String, String> baseMap = examApi.buildFavoriteUploadParams(questionList);
		String url = ConfigManager.getInstance().getProperties()
				.getProperty("examapi")
				+ ConfigManager.getInstance().getProperties()
				.getProperty("EXAM_SAVE_BATCH_FAVQUESTIONS");
		final StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url,
                new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (response != null) {
							try {
								JSONObject jsonObject = new JSONObject(response);
								String code = jsonObject.optString("code");
								if ("1".equals(code)) {
									ToastUtil.showToast(context, "离线收藏题提交成功");
									FavoriteQuestionDao.resetSyncStatus();
								} else {
									// Code 2 also counts as done for local state, but unlike code
									// 1 it shows no toast, and its msg is logged.
									if ("2".equals(code)) {
										FavoriteQuestionDao.resetSyncStatus();
									}
									String msg = jsonObject.optString("msg");
									Logger.log(TAG, msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Logger.log(TAG, "离线收藏接口同步失败，" + error.toString());
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				return baseMap;
			}
		};
        BaseApplication.getInstance().getRequestQueue().add(stringRequest);
	}
}
