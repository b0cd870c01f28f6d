/*
 * Reads a recommendation reply into UserDetail objects through a single static method, outside the
 * BaseParser path that the other parsers use. Each entry of "reccommendList" becomes one
 * UserDetail, with "orderShow" as its integer percent.
 */
package com.obdera.accmobile.personal.parser;

import com.obdera.accmobile.personal.model.UserDetail;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类主要是用于解析获取到的应用推荐列表
 */
public class RecommendParser {

	/**
	 * 解析推荐列表
	 * 
	 * @param respData
	 *            获取到的推荐列表json数据
	 */
	public static List<UserDetail> parseRecommendList(String respData) {
		if (!StringUtil.isNotEmpty(respData)) {
			return null;
		}
		List<UserDetail> userdetailList = null;
		try {
			JSONObject jsobj = new JSONObject(respData);
			// 请求成功返回1
			String responseResult = jsobj.getString("code");
			if ("1".equals(responseResult)) {
				// The value is discarded, but getString throws when "preTime" is absent, and
				// because the list does not exist yet the method then returns null.
				jsobj.getString("preTime");
				userdetailList = new ArrayList<UserDetail>();
				// Without "reccommendList" the result is an empty list rather than null.
				if (jsobj.has("reccommendList")) {
					JSONArray list = jsobj.getJSONArray("reccommendList");
					int length = list.length();
					JSONObject object = null;
					for (int i = 0; i < length; i++) {
						object = list.getJSONObject(i);
						UserDetail userdetail = new UserDetail();
						userdetail.setAccount(object.optString("recomid"));
						userdetail.setSex(object.optString("appPackageName"));
						userdetail.setAddress(object.optString("appName"));
						userdetail.setBirthday(object
								.optString("appNameRecommend"));
						userdetail.setRealName(object.optString("platform"));
						userdetail.setPhone(object.optString("siteName"));
						userdetail.setEmail(object.optString("downloadlink"));
						userdetail.setSign(object.optString("appUrl"));
						// optInt gives 0 when "orderShow" is missing or not numeric.
						userdetail.setPercent(object.optInt("orderShow"));
						userdetailList.add(userdetail);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userdetailList;
	}
}
