/*
 * Parses a courseware practice question list into PracticeItem objects, one for each questionList
 * entry, in array order.
 */
package com.obdera.accmobile.hlsplayer.parser;

import com.obdera.accmobile.hlsplayer.entity.PracticeItem;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 课件练习题目列表
 */
public class QuestionListParser extends BaseParser {

	@Override
	public List parseList(DataResult result, String jsonString) {
		// The result is null when code is not "1" or a JSONException occurs. When code is "1" but
		// questionList is missing or empty, the result is an empty list.
		List datalist = null;
		JSONObject jsonobject;
		JSONArray array;
		JSONObject json;

		try {
			jsonobject = new JSONObject(jsonString);
			// getString throws when code is absent, which sends control to the catch with datalist
			// still null.
			String code = jsonobject.getString("code");
			if ("1".equals(code)) {
				array = jsonobject.optJSONArray("questionList");
				datalist = new ArrayList();
				if (null != array && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						PracticeItem item = new PracticeItem();
						json = (JSONObject) array.get(i);
						item.setExPaperId(json.optString("exPaperID"));
						item.setContent(json.optString("content"));
						item.setExModuleId(json.optString("exModuleID"));
                        item.setExQuestionId(json.optString("exQuestionID"));
						item.setQuestionId(json.optInt("questionID"));
						// A "?" is always appended, so a url "a/b" becomes "a/b?" and a missing
						// url becomes just "?".
						item.setUrl(json.optString("url") + "?");					
						datalist.add(item);
					}
					
				}
			}

		} catch (JSONException e) {
			System.out.print("e--->"+e.toString());
			e.printStackTrace();
		}

		return datalist;
	}
}
