/*
 * Parses a courseware list for one subject and replaces that subject's stored courseware rows in
 * CourseDao. It returns what CourseDao holds afterwards for the subject and user, not the objects
 * it parsed. It first indexes watch progress from "videoList" by cwid. Then, for each "cwList"
 * item, it builds a CourseWare, attaches the matching progress and saves it. The database is the
 * hand-off: the final query runs even when the input is empty, the code is not "1" or parsing
 * fails.
 */
package com.obdera.accmobile.coursenew.parser;

import android.text.Html;
import android.text.TextUtils;

import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.course.dao.CourseDao;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程列表解析
 */

public class CwareListParser<S> extends BaseParser<S> {

	@Override
	public List<S> parse(DataResult<S> dataResult, String jsonString) {
		// The subject id starts as the request's "eduSubjectID" parameter; parseCwareList may
		// replace it with a non-empty value from the response.
		return parseCwareList(jsonString, getRequest().getParams()
				.get("eduSubjectID"));

	}

	public List<S> parseCwareList(String jsonString, String eduSubjectID) {
		Map<String, String> map = new HashMap<String, String>();
		List<CourseWare> entities = new ArrayList<CourseWare>();
		// Starts as the signed-in uid; it is used for both the saves and the final query, and may
		// be replaced by the response's "uid" below.
		String uid = AppPreferences.getUid();
		// Maps trimmed cwid to progress rounded to two decimals; only "videoList" entries with a
		// non-empty cwid other than the text "null" are kept.
		Map<String, Double> progressMap = new HashMap<String, Double>();// 观看记录
		try {
			if (!TextUtils.isEmpty(jsonString)) {
				LogUtil.logError(">>>>getUserWareBySubjectID json = "
						+ jsonString);
				JSONObject obj = new JSONObject(jsonString);
				if (obj.has("code") && "1".equals(obj.optString("code"))) {
					if (obj.has("videoList")) {
						JSONArray jsonArray = obj.optJSONArray("videoList");
						if (jsonArray != null) {
							int counts = jsonArray.length();
							for (int i = 0; i < counts; i++) {
								JSONObject jsonObject = jsonArray
										.optJSONObject(i);
								String cwid = jsonObject.optString("cwid")
										.trim();
								if (!TextUtils.isEmpty(cwid)
										&& !"null".equals(cwid)) {
									// Only the first entry for a cwid is kept, so a later
									// duplicate never overwrites it.
									if (!progressMap.containsKey(cwid)) {
										Double d = jsonObject
												.optDouble("thisProgress");
										// Rounds by formatting and parsing back, e.g. 0.456
										// becomes "0.46" and then 0.46. If the formatted text
										// cannot be parsed, such as for the NaN that optDouble
										// returns when the key is missing, the catch keeps the
										// unrounded value.
										DecimalFormat df = new DecimalFormat(
												"0.00");
										try {
											d = Double.parseDouble(df
													.format(d));
										} catch (Exception e) {
											e.printStackTrace();
										}
										progressMap.put(cwid, d);
									}
								}
							}
						}
					}
					if (obj.has("cwList")) {
						// The response's "edusubjectID" (lower-case s) replaces the request value
						// only when non-empty. For example, request "A" with response "" keeps
						// "A", and request "A" with response "B" uses "B" for the delete, the
						// saves and the final query.
						String eduSubjectID2 = eduSubjectID;
						if (obj.has("edusubjectID")) {
							eduSubjectID2 = obj.optString("edusubjectID");
						}

						if (!TextUtils.isEmpty(eduSubjectID2)) {
							eduSubjectID = eduSubjectID2;
						}
						// The delete runs before any save, so the subject's rows are replaced as a
						// whole. It is keyed by the signed-in uid, while the saves use uid, which
						// may come from the response.
						CourseDao.deleteCwareByCourse(
								AppPreferences.getUid(), eduSubjectID);// 删除该科目的课件
						if (obj.has("uid")) {
							uid = obj.optString("uid");
						}
						// Falls back to the signed-in uid when the response has no uid or an empty
						// one.
						if (TextUtils.isEmpty(uid)) {
							uid = AppPreferences.getUid();
						}
						JSONArray videos = obj.optJSONArray("cwList");
						for (int i = 0; i < videos.length(); i++) {
							JSONObject jsonObject = videos.optJSONObject(i);
							CourseWare cware = new CourseWare();

							String cwID = jsonObject.optString("cwID", "");
							if (cwID != null) {
								cwID = cwID.trim();
							}
							String updateTime = jsonObject.optString(
									"updateTime", "");
							String mobileCourseOpen = jsonObject.optString(
									"mobileCourseOpen", "");// 课程是否在移动端显示：Y-显示
							String title = jsonObject
									.optString("cwareName", "");

							try {
								// Html.fromHtml decodes entities and drops tags, e.g.
								// "A&amp;B<br>" becomes "A&B"; if it throws, the raw text is kept.
								title = Html.fromHtml(title).toString().trim();
							} catch (Exception e) {
								e.printStackTrace();
							}
							cware.setCwareName(title);
							cware.setCwareUrl(jsonObject
									.optString("cwareUrl", ""));
							cware.setBoardId(jsonObject.optString("boardID",
									""));
							cware.setCwareImg(jsonObject.optString("cwareImg",
									""));
							// Several setters hold values from differently named keys: updateTime
							// goes to cwareLink, liveFlag to both zbFlag and subtitle,
							// liveStartTime to cwareIcon, datNum to cwareTag, queNum to
							// cwareSource and zbCode to note.
							cware.setCwareLink(updateTime);
							cware.setCwClassName(jsonObject.optString(
									"cwareClassName", ""));
							cware.setMobileOpen(mobileCourseOpen);
							cware.setCwYear(jsonObject.optString("cYearName",
									""));
							cware.setCourseOpenExplain(jsonObject.optString(
									"courseOpenExplain", ""));
							cware.setCourseOpenState(jsonObject.optString(
									"prompt", ""));
							cware.setOpenTime(jsonObject.optString("openTime",
									""));
							cware.setMobileTitle(jsonObject.optString(
									"mobileTitle", ""));
							// Unlike the other fields, homeShowYear defaults to "1" rather than ""
							// when the key is absent.
							cware.setHomeShowYear(jsonObject.optString(
									"homeShowYear", "1"));
							cware.setCwareTag(jsonObject.optString("datNum", ""));
							cware.setCwareSource(jsonObject.optString("queNum", ""));//题数
							cware.setNote(jsonObject.optString("zbCode", ""));//直播码
							String cwareYear = cware.getCwYear();
							if (!TextUtils.isEmpty(cwareYear)
									&& !"null".equals(cwareYear)) {
								if (!map.containsKey(cwareYear)) {
									map.put(cwareYear, cwareYear);
								}
							}

							cware.setCwareId(jsonObject.optString("cwareID",
									""));
							cware.setCwId(cwID);
							cware.setCwareTitle(jsonObject.optString(
									"cwareTitle", ""));
							cware.setSortKey(jsonObject.optString(
									"cwareClassID", ""));
							String subjectId = "";
							// subjectId is the item's own "courseid", empty when absent, and is
							// saved alongside the subject-level eduSubjectID.
							if (jsonObject.has("courseid")) {
								subjectId = jsonObject.optString("courseid", "");
							}
							String teacherName = jsonObject
									.optString("teacherName");
							if (TextUtils.isEmpty(teacherName)) {
								teacherName = "网校名师";
							}
							cware.setTeacherName(teacherName);
							// downloadOpen is 1 only for exactly "Y"; any other value, including a
							// missing key, gives 0.
							cware.setDownloadOpen("Y".equals(jsonObject.optString("downLoad")) ? 1 : 0);
							String zb = jsonObject.optString("liveFlag");
							cware.setZbFlag(zb);
							cware.setSubtitle(zb);
							cware.setCwareIcon(jsonObject.optString("liveStartTime"));
							cware.setEndDate(jsonObject.optString("dateEnd"));
							// optInt returns 0 when the key is missing or not numeric, so such
							// items count as specialFlag 0.
							int specialFlag = jsonObject.optInt("specialFlag");
							cware.setSpecialFlag(specialFlag);
							cware.setIsMobileClass(jsonObject.optInt("isMobileClass"));
							cware.setClassOrder(jsonObject.optInt("classOrder"));

							// Items with specialFlag 2 are left out of entities only; they still
							// reach saveCware below.
							if (specialFlag != 2) {
								entities.add(cware);
							}
							// 匹配观看进度
							if (progressMap != null && (!progressMap.isEmpty())) {
								try {
									Iterator iter = progressMap.entrySet()
											.iterator();
									while (iter.hasNext()) {
										Map.Entry entry = (Map.Entry) iter
												.next();
										String key = (String) entry.getKey();
										if (key.equals(cware.getCwId())) {
											Double val = (Double) entry
													.getValue();
											cware.setProgress(val);
											break;
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
									Logger.error("CwareLsitParser", e.toString());
								}
							}
							// Each item is saved under the resolved uid and eduSubjectID after the
							// subject-wide delete above.
							CourseDao.saveCware(cware, uid, eduSubjectID,
									subjectId);
						}
					}
				} else if (obj.has("code") && "-8".equals(obj.optString("code"))) {
					// On "-8" it only logs: nothing is deleted or saved, and the result is
					// whatever was already stored.
					Logger.warn("GetCourseCwareResquest", "sid过期，请重新登录");
				}
			}
		} catch (Exception e) {
			// Any exception stops the loop; rows already deleted or saved stay that way, and the
			// query below still runs.
			e.printStackTrace();
		}
		
		// The result comes from the database under the resolved eduSubjectID and uid; the cast to
		// List<S> is unchecked.
		return (List<S>) CourseDao.queryCwares(eduSubjectID, uid);
	}

}
