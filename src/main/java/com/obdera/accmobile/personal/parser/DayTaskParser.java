/*
 * Turns a server JSON reply into Progress objects for either the day-task or the recommended-task
 * request. parse forwards the response text and the request to parseDayTasks, where the name of
 * the request's type chooses which array is read. A code other than "1" yields null.
 */
package com.obdera.accmobile.personal.parser;

import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.personal.model.Progress;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DayTaskParser<S> extends BaseParser<S> {
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public List<S> parse(BaseRequest<S> request, String respData) {

		return (List<S>) parseDayTasks(respData, request);
	}

	/**
	 * 解析日常任务或推荐任务列表
	 */
	public List<Progress> parseDayTasks(String respData,
			BaseRequest<S> jSession) {
		// Empty input returns null before any parsing, so callers must handle null as well as an
		// empty list.
		if (!StringUtil.isNotEmpty(respData)) {
			return null;
		}
		LogUtil.logError(">>>>parseRecommonTask json = " + respData);
		List<Progress> dayTaskList = null;
		try {
			JSONObject jsobj = new JSONObject(respData);
			String code = jsobj.getString("code");
			// The list exists from here on, so a later JSONException, such as a missing array,
			// returns an empty or partial list instead of null.
			if ("1".equals(code)) {
				dayTaskList = new ArrayList<Progress>();
				JSONArray jsonArray = null;

				if ("GET_DAY_TASK".equals(jSession.getRequestType().name())) {
					jsonArray = jsobj.getJSONArray("dayTaskList");
				} else {
					jsonArray = jsobj.getJSONArray("recommonList");
				}

				if (null != jsonArray && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Progress dayTask = new Progress();
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						dayTask.setTitle(jsonObject.optString("ID"));
						dayTask.setCode(jsonObject.optString("imgUrl"));
						dayTask.setProgress(jsonObject.optInt("chipCount"));
						dayTask.setTotal(jsonObject.optInt("experValue"));
						dayTask.setNote(jsonObject.optString("describe"));
						dayTask.setStartTime(jsonObject.optString("finishFlag"));
						dayTask.setFinished(jsonObject.optInt("goldValue"));
						dayTask.setEndTime(jsonObject.optString("useID"));
						dayTask.setLastTime(jsonObject.optString("useName"));
						dayTask.setScore(jsonObject.optInt("snCount"));

						// optString gives "" for a missing key, so equals never sees null. Each
						// match goes to index 0: useIDs a, jindu, b give the order jindu, a, b.
						if (jsonObject.optString("useID").equals("jindu")) {// 默认进度条放第一项
							dayTaskList.add(0, dayTask);
						} else {
							dayTaskList.add(dayTask);
						}
					}

				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return dayTaskList;
	}
}
