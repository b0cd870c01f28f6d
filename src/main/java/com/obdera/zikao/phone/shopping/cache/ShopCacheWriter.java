package com.obdera.zikao.phone.shopping.cache;

import android.content.Context;

import com.obdera.zikao.phone.shopping.entity.ShopCourse;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

/** Keeps the last course list the selection centre showed a user, on the device. */
public class ShopCacheWriter {
	private final Context context;
	private final String uid;

	public ShopCacheWriter(Context context, String uid) {
		this.context = context;
		this.uid = uid;
	}

	public void save(List<ShopCourse> courses) {
		JSONArray array = new JSONArray();
		try {
			for (ShopCourse course : courses) {
				array.put(course.toJson());
			}
		} catch (JSONException e) {
			return;
		}
		context.getSharedPreferences("zikao_shop_courses", Context.MODE_PRIVATE).edit()
				.putString(uid, array.toString()).apply();
	}
}
