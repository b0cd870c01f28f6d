package com.obdera.zikao.phone.shopping.request;

import com.obdera.framework.util.ConfigManager;
import com.obdera.zikao.phone.shopping.entity.ShopCourse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The courses on sale for a topic, from the courseapi host. The answer is {"code":1,
 * "courseList":[...]}; code -10 means none yet (an empty list), any other code is an error.
 */
public class TopicRequest {
	private final String topicId;

	public TopicRequest(String topicId) {
		this.topicId = topicId;
	}

	public String getUrl() {
		return ConfigManager.getInstance().getProperties().getProperty("courseapi")
				+ "/zikao/shop/topicCourses?topicID=" + (topicId == null ? "" : topicId);
	}

	public List<ShopCourse> parse(String body) throws JSONException {
		JSONObject json = new JSONObject(body);
		String code = json.optString("code");
		List<ShopCourse> courses = new ArrayList<ShopCourse>();
		if ("-10".equals(code)) {
			return courses;
		}
		if (!"1".equals(code)) {
			throw new JSONException("code " + code);
		}
		JSONArray array = json.optJSONArray("courseList");
		for (int i = 0; array != null && i < array.length(); i++) {
			courses.add(ShopCourse.fromJson(array.getJSONObject(i)));
		}
		return courses;
	}
}
