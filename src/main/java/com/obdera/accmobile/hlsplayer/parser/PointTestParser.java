/*
 * Turns the pointTestTimeList array of a response into PointTest objects, in array order.
 */
package com.obdera.accmobile.hlsplayer.parser;

import com.obdera.accmobile.hlsplayer.pointtest.PointTest;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 知识点测试时间列表
 */
public class PointTestParser extends BaseParser {

	@Override
	public List parseList(DataResult result, String jsonString) {
		// Returns null when code is not 1, when pointTestTimeList is absent or empty, or when an
		// exception occurs before the list is created.
		List datalist = null;// 最终保存数据的
		JSONObject json;
		try {
			json = new JSONObject(jsonString);
			// 如果请求成功不为空再去解析
			if (json.optInt("code") != 1) {
				return null;
			}

			JSONArray jsonList = null;

			// 取得知识点测试列表
			if (json.has("pointTestTimeList")) {

				// If the key exists but is not an array, this gives null. The length call below
				// then throws into the catch, and null is again returned.
				jsonList = json.optJSONArray("pointTestTimeList");
			} else {
				return null;
			}

			int length = jsonList.length();

			if (length <= 0) {
				return null;
			}

			datalist = new ArrayList();

			for (int i = 0; i < length; i++) {

				JSONObject tempJson = null;
				PointTest tempPointTest = null;

				// getJSONObject throws for a non-object entry, and the entries added before it are
				// still returned.
				tempJson = jsonList.getJSONObject(i);
				tempPointTest = new PointTest();

				tempPointTest.setId(tempJson.optString("pointName"));
				tempPointTest.setName(tempJson.optString("testID"));
				tempPointTest.setType(tempJson.optString("pointOpenType"));
				// pointTestStartTime is read as an int, so a missing value gives 0.
				tempPointTest.setSort(tempJson.optInt("pointTestStartTime"));

				datalist.add(tempPointTest);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return datalist;
	}

}
