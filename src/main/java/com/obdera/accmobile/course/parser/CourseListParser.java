/*
 * Parses the user's purchased-course list into SubjectInfo2 items and replaces that user's stored
 * purchases in CourseDao. parse reads "isRefresh" from the parser's own request params, and
 * parseCourses checks the response code and records any failing code in the shared static
 * lastErrorCode. When isRefresh is "1", a login-success event is posted after parsing, whatever
 * the outcome.
 */
package com.obdera.accmobile.course.parser;

import android.text.Html;
import android.text.TextUtils;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.course.dao.CourseDao;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.accmobile.login.event.LoginEvent2;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.net.callback.DataResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * @描述: 课程列表解析
 */
public class CourseListParser extends BaseParser<SubjectInfo2> {
	// 最近一次请求返回的错误码
	public static String lastErrorCode = "";

	@Override
	public List<SubjectInfo2> parse(DataResult<SubjectInfo2> res, String jsonString) {
		String isRefresh = getRequestParams().getParams().get("isRefresh");
		return parseCourses(jsonString,isRefresh);
	}

	public List<SubjectInfo2> parseCourses(String jsonString,String isRefresh) {
		// This is reset first so that a successful or empty response does not leave the previous
		// call's code behind. It is only set again for codes other than "1" and "-8".
		lastErrorCode = "";
		List<SubjectInfo2> list = null;
		if (!TextUtils.isEmpty(jsonString)) {
			try {
				JSONObject object = new JSONObject(jsonString);
				String userId = object.optString("uid");
				String code = object.optString("code");
				// The user id comes from the response when present and otherwise from the stored
				// login. It keys both the delete and every save below.
				if (TextUtils.isEmpty(userId)) {
					userId = AppPreferences.getUserId();
				}
				if ("1".equals(code)) {
					if (object.has("myCourseInfo")) {
						list = new ArrayList<SubjectInfo2>();
						JSONArray jsonArray = object.optJSONArray("myCourseInfo");
						int length = jsonArray.length();
						// Stored purchases are removed before any new course is parsed, so an
						// exception inside the loop leaves the store only partly rebuilt.
						CourseDao.deleteBuyByUid(userId);// 清空原有购买课程信息
						for (int i = 0; i < length; i++) {
							JSONObject obj = jsonArray.optJSONObject(i);
							if (obj != null) {
								SubjectInfo2 course = new SubjectInfo2();
								// 封装课程
								course.setBoardId(obj.optString("boardID"));
								String subjectName = obj.optString("eduSubjectName");
								try {
									// Html.fromHtml strips markup and decodes entities in the
									// name; if the conversion fails, the raw string is kept.
									subjectName = Html.fromHtml(subjectName).toString().trim();
								} catch (Exception e) {
									e.printStackTrace();
								}
								course.setSubjectName(subjectName);
								String courseId = obj.optString("eduSubjectID");
								course.setEduSubjectId(courseId);
								course.setCourseId(courseId);
								course.setCourseEduId(obj.optString("courseEduID"));
								course.setDispOrder(obj.optString("dispOrder"));
								// Names that are empty or the literal text "null" are left out of
								// the returned list, but the course is still saved to the database
								// below.
								if (!TextUtils.isEmpty(subjectName) && !"null".equals(subjectName)) {
									list.add(course);
								}
								// 课程保存入库
								CourseDao.saveBuy(userId, course);
							}
						}
					}
				} else if ("-8".equals(code)) {
					Logger.log("GetCourseCwareResquest", "sid过期，请重新登录");
				} else {
					lastErrorCode = code;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The event is posted even when the response was empty or failed and the method returns
		// null.
		if("1".equals(isRefresh)){
			EventBus.getDefault().post(new LoginEvent2().setUserInfo(null), "login_success");
		}
		return list;
	}

}
