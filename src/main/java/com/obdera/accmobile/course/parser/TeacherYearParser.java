/*
 * Parses a teacher-and-year response into a list that holds a single TeacherYearList. Its teacher
 * list is built from the "videoTeacherList" array and its year list from the "yearList" array. A
 * code other than "1", or any exception during parsing, yields null.
 */
package com.obdera.accmobile.course.parser;

import com.obdera.accmobile.course.entity.TeacherInfo;
import com.obdera.accmobile.course.entity.TeacherYearList;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.net.callback.DataResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @描述：老师、年份解析
 */
public class TeacherYearParser extends BaseParser<TeacherYearList> {
	@Override
	public List<TeacherYearList> parse(DataResult<TeacherYearList> res, String jsonString) {
		return parseTeachersAndYears(jsonString);
	}

	/**
	 * 解析年份和老师数据
	 */
	public List<TeacherYearList> parseTeachersAndYears(String jsonString) {
		List<TeacherYearList> yearList = null;
		try {
			JSONObject jobj = new JSONObject(jsonString);
			// getString and getJSONArray throw when their key is missing, so "code",
			// "videoTeacherList" and "yearList" must all be present; the catch turns that failure
			// into null.
			String code = jobj.getString("code");
			if ("1".equals(code)) {
				yearList = new ArrayList<TeacherYearList>();
				TeacherYearList tyl = new TeacherYearList();
				JSONArray videoTeacherList = jobj.getJSONArray("videoTeacherList");// 老师列表
				JSONArray year = jobj.getJSONArray("yearList");
				if (videoTeacherList != null) {
					List<TeacherInfo> teacherList = new ArrayList<TeacherInfo>();
					int len = videoTeacherList.length();
					JSONObject schemJson;
					for (int j = 0; j < len; j++) {
						schemJson = videoTeacherList.getJSONObject(j);
						TeacherInfo ti = new TeacherInfo();
						// A missing id or name becomes an empty string rather than failing the
						// parse.
						String teacherID = schemJson.optString("teacherID", "");
						ti.setTeacherId(teacherID);
						String teacherName = schemJson.optString("teacherName", "");
						ti.setTeacherName(teacherName);
						teacherList.add(ti);
					}
					tyl.setTeacherList(teacherList);
				}

				if (year != null) {
					JSONObject videJson;
					List<String> yearList1 = new ArrayList<String>();
					int l = year.length();
					for (int j = 0; j < l; j++) {
						// Each year entry must be a JSON object. A plain value makes getJSONObject
						// throw, and the whole result becomes null.
						videJson = year.getJSONObject(j);
						String str = videJson.optString("year", "");
						yearList1.add(str);
					}
					tyl.setYearList(yearList1);
				}
				// The returned list always has exactly one element when the code is "1" and
				// parsing succeeds.
				yearList.add(tyl);
			}
		} catch (Exception e) {
			e.printStackTrace();
			yearList = null;
		}
		return yearList;
	}

}
