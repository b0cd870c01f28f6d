package com.obdera.zikao.phone.shopping.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.zikao.phone.shopping.entity.ShopCourse;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/** The shopping cart: the courses put in it, kept on the device under the cart's key. */
public abstract class ShopDataSource {
	private final SharedPreferences preferences;
	private final String key;
	private final List<ShopCourse> courses = new ArrayList<ShopCourse>();

	protected ShopDataSource(Context context, String key) {
		this.preferences = context.getSharedPreferences("zikao_shop_cart", Context.MODE_PRIVATE);
		this.key = key;
		try {
			JSONArray array = new JSONArray(preferences.getString(key, "[]"));
			for (int i = 0; i < array.length(); i++) {
				courses.add(ShopCourse.fromJson(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			courses.clear();
		}
	}

	public List<ShopCourse> getCourses() {
		return courses;
	}

	public void add(ShopCourse course) {
		courses.add(course);
		store();
	}

	public void remove(String courseId) {
		for (int i = courses.size() - 1; i >= 0; i--) {
			if (courseId != null && courseId.equals(courses.get(i).getCourseId())) {
				courses.remove(i);
			}
		}
		store();
	}

	private void store() {
		JSONArray array = new JSONArray();
		try {
			for (ShopCourse course : courses) {
				array.put(course.toJson());
			}
		} catch (JSONException e) {
			return;
		}
		preferences.edit().putString(key, array.toString()).apply();
	}
}
