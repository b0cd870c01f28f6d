/*
 * Reads the user-state reply. When code is "1", it copies the string fields of the nested
 * userState object into one UserStates and returns it as a one-item list; otherwise it returns
 * null.
 */
package com.obdera.accmobile.jijiao.parser;

import com.obdera.accmobile.jijiao.entity.UserStates;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息状态解析
 */

public class UserStatesParser<S> extends BaseParser<S> {

	@Override
	public List<S> parse(DataResult<S> result, String data) {
		// Null unless code is "1". A JSONException can only come from parsing data, before the
		// list exists, so JSON errors also give null.
		List<S> list = null;

		try {
			JSONObject json = new JSONObject(data);
			String code = json.optString("code");
			System.out.println("s ===============11111 "+data);
			if ("1".equals(code)) {
				// Every field, including areaId and userId, is read with optString, so a missing
				// field becomes an empty string.
				JSONObject userState = json.optJSONObject("userState");
				
				list = new ArrayList<S>();

				UserStates states = new UserStates();
				states.setAreaId(userState.optString("areaId"));
				states.setIsNeedAllUserInfo(userState.optString("isNeedAllUserInfo"));
				states.setIsNeedBuyStudy(userState.optString("isNeedBuyStudy"));
				states.setIsNeedReplaceDefaultStudy(userState.optString("isNeedReplaceDefaultStudy"));
				states.setIsNeedSelCourse(userState.optString("isNeedSelCourse"));
				states.setUserId(userState.optString("userId"));
				states.setH5UrlBuyStudy(userState.optString("h5UrlBuyStudy"));
				states.setH5UrlReplaceDefaultStudy(userState.optString("h5UrlReplaceDefaultStudy"));
				states.setH5UrlModifyUser(userState.optString("h5UrlModifyUser"));
				states.setH5UrlSelectCourse(userState.optString("h5UrlSelectCourse"));	
				
				list.add((S) states);
				
				System.out.println("userStates========== = "+states);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}
}
