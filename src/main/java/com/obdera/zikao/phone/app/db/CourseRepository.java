package com.obdera.zikao.phone.app.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.zikao.phone.app.entity.PageExtra;
import com.obdera.zikao.phone.course.dao.CourseDao;
import com.obdera.zikao.phone.course.entity.CourseInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The coursewares of each course and subject whose video lists the user opened, and which of them have downloads. */
public class CourseRepository {

	private static SharedPreferences preferences() {
		return BaseVolleyApplication.appContext.getSharedPreferences("zikao_courses", Context.MODE_PRIVATE);
	}

	/** Records a courseware of the course and subject (once). */
	public static void saveCourse(String courseId, String subjectId, CourseInfo course) {
		String key = courseId + "_" + subjectId;
		try {
			JSONArray array = new JSONArray(preferences().getString(key, "[]"));
			for (int i = 0; i < array.length(); i++) {
				if (course.getCwareId().equals(array.getJSONObject(i).optString("cwareID"))) {
					return;
				}
			}
			array.put(course.toJson());
			preferences().edit().putString(key, array.toString()).apply();
		} catch (JSONException e) {
			// A record that cannot be read is left as it is.
		}
	}

	/** The coursewares of the course and subject with at least one downloaded video. */
	public static ArrayList<CourseInfo> getDownloadedCourses(String courseId, String subjectId) {
		ArrayList<CourseInfo> courses = new ArrayList<CourseInfo>();
		try {
			JSONArray array = new JSONArray(preferences().getString(courseId + "_" + subjectId, "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				if (CourseDao.hasDownloads(item.optString("cwareID"), PageExtra.getUserId())) {
					courses.add(new CourseInfo(item.optString("classNum"), item.optString("classTitle"),
							item.optString("cwareID"), item.optString("cwareUrl"), item.optString("cwID")));
				}
			}
		} catch (JSONException e) {
			courses.clear();
		}
		return courses;
	}
}
