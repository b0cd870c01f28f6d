package com.obdera.zikao.phone.shopping.entity;

import org.json.JSONException;
import org.json.JSONObject;

/** A course on sale in the course selection centre: its id, name, teacher, price and whether the user has it already. */
public class ShopCourse {
	private final String courseId;
	private final String name;
	private final String teacher;
	private final String price;
	private final boolean activated;

	public ShopCourse(String courseId, String name, String teacher, String price, boolean activated) {
		this.courseId = courseId;
		this.name = name;
		this.teacher = teacher;
		this.price = price;
		this.activated = activated;
	}

	public String getCourseId() {
		return courseId;
	}

	public String getName() {
		return name;
	}

	public String getTeacher() {
		return teacher;
	}

	public String getPrice() {
		return price;
	}

	public boolean isActivated() {
		return activated;
	}

	public static ShopCourse fromJson(JSONObject json) {
		return new ShopCourse(json.optString("courseID"), json.optString("courseName"), json.optString("teacherName"),
				json.optString("price"), "1".equals(json.optString("activated")));
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("courseID", courseId);
		json.put("courseName", name);
		json.put("teacherName", teacher);
		json.put("price", price);
		json.put("activated", activated ? "1" : "0");
		return json;
	}
}
