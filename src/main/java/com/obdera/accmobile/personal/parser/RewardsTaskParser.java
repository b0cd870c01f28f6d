/*
 * Merges daily tasks and recommended tasks from one JSON reply into a single list of Progress
 * objects, with the daily entries first. parse forwards the response and the request to
 * parseRewardsTasks. The rank field, 1 or 0, lets callers tell the two kinds apart. Null comes
 * back for empty input or for a code other than "1".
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

/**
 * 该类主要是解析每日任务和推荐任务的信息，两类任务都使用每日任务的任务结构
 */
public class RewardsTaskParser<S> extends BaseParser<S> {
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public List<S> parse(BaseRequest<S> request, String respData) {

		return (List<S>) parseRewardsTasks(respData, request);
	}

	/**
	 * 解析每日任务和推荐任务列表
	 */
	public List<Progress> parseRewardsTasks(String respData,
			BaseRequest<S> jSession) {
		if (!StringUtil.isNotEmpty(respData)) {
			return null;
		}
		LogUtil.logError(">>>>parseRewardsTask json = " + respData);
		List<Progress> dayTaskList = null;
		try {
			JSONObject jsobj = new JSONObject(respData);
			String code = jsobj.getString("code");
			if ("1".equals(code)) {
				// The list exists from here on, so any later JSONException returns whatever was
				// added before it rather than null.
				dayTaskList = new ArrayList<Progress>();
				JSONArray jsonArray = null;

				// getJSONArray requires "everydayTaskList". If it is missing, the catch also skips
				// the recommended tasks and an empty list is returned.
				jsonArray = jsobj.getJSONArray("everydayTaskList");
				if (null != jsonArray && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Progress dayTask = new Progress();
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						dayTask.setRank(1);// 1为每日任务 0为推荐任务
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
						
						dayTaskList.add(dayTask);
						
					}

				}
				
				JSONArray recommendjsonArray = null;

				// optJSONArray returns null when "recommendTaskList" is absent, so the recommended
				// section is optional.
				recommendjsonArray = jsobj.optJSONArray("recommendTaskList");
				if (null != recommendjsonArray && recommendjsonArray.length() > 0) {
					for (int i = 0; i < recommendjsonArray.length(); i++) {
						Progress recommendTask = new Progress();
						JSONObject recommendjsonObject = recommendjsonArray.getJSONObject(i);
						recommendTask.setRank(0);
						recommendTask.setRemark(recommendjsonObject.optString("activityNumber"));
						recommendTask.setNote(recommendjsonObject.optString("describe"));
						// finishFlag and, below, ID are read as ints and turned into text. A
						// missing or non-numeric value therefore becomes "0", where the daily
						// branch would give "". An ID of 12 becomes "12".
						recommendTask.setStartTime(String.valueOf(recommendjsonObject.optInt("finishFlag")));
						recommendTask.setTotal(recommendjsonObject.optInt("experValue"));
						recommendTask.setFinished(recommendjsonObject.optInt("goldValue"));
						recommendTask.setTitle(String.valueOf(recommendjsonObject.optInt("ID")));
						
						recommendTask.setEndTime(recommendjsonObject.optString("useID"));//跳转模块标识
						recommendTask.setLastTime(recommendjsonObject.optString("useName"));
						
						// Recommended tasks are appended after every daily task and are never
						// interleaved with them.
						dayTaskList.add(recommendTask);
						
					}

				}
				
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return dayTaskList;
	}
}
