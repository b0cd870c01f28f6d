/*
 * Parses the courseware-list response for one subject, rebuilds that subject's saved courseware in
 * CourseDao, and returns what CourseDao then holds rather than the objects it parsed. A first pass
 * reads videoList into a map from cwid to rounded progress. A second pass runs only when cwList is
 * present: it deletes the signed-in user's records for the subject, builds each CourseWare,
 * attaches its progress from the map and saves it. The subject id is the response's edusubjectID
 * when non-empty, otherwise the request parameter. That same id serves the delete, the saves and
 * the final query. Failures are logged and swallowed, so the query always runs.
 */
package com.obdera.accmobile.course.parser;

import android.text.Html;
import android.text.TextUtils;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.course.dao.CourseDao;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.net.callback.DataResult;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Cware列表解析类
 */
public class CwareListParser extends BaseParser<CourseWare> {

    @Override
    public List<CourseWare> parse(DataResult<CourseWare> dataResult, String jsonResponse) {
        // Read from the request that produced this response; used whenever the response names no
        // subject.
        String eduSubjectId = getRequest().getParams().get("eduSubjectID");
        return parseCwareList(jsonResponse, eduSubjectId);
    }

    public List<CourseWare> parseCwareList(String jsonStr, String eduSubjectId) {
        Map<String, String> map = new HashMap<>();
        List<CourseWare> courses = new ArrayList<>();
        // Starts as the signed-in uid. Only a uid in a cwList response replaces it, and that value
        // is then used for saving and for the final query.
        String uid = AppPreferences.getUid();
        // Holds at most one progress per cwid; later duplicates in videoList are ignored.
        Map<String, Double> progressMap = new HashMap<>();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // Without a code key nothing is parsed or written, and the method just returns the
                // saved records.
                if (jsonObject.has("code")) {
                    String code = jsonObject.getString("code");
                    String edusubIds = "";
                    if ("1".equals(code)) {
                        JSONArray jsonArray2 = jsonObject.optJSONArray("videoList");
                        if (jsonArray2 != null) {
                            int length2 = jsonArray2.length();
                            for (int i = 0; i < length2; i++) {
                                JSONObject jsonObject1 = jsonArray2.optJSONObject(i);
                                String cwID = jsonObject1.optString(
                                        "cwid").trim();
                                // Blank ids and the literal text "null" are skipped, so no
                                // progress is recorded for them.
                                if (!TextUtils.isEmpty(cwID) && !"null".equals(cwID)) {
                                    Double progress = jsonObject1.optDouble("thisProgress");
                                    // Rounds to two decimals by formatting and reparsing, so 0.456
                                    // becomes "0.46" and then 0.46; if the formatted text cannot
                                    // be parsed back, the unrounded value is kept.
                                    DecimalFormat df = new DecimalFormat("0.00");
                                    try {
                                        progress = Double.parseDouble(df.format(progress));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (!progressMap.containsKey(cwID)) {
                                        progressMap.put(cwID, progress);
                                    }
                                }
                            }
                        }
                        // 判断此次返回的结果中是否有课件列表
                        boolean isContentCourse = jsonObject.has("cwList");
                        if (isContentCourse) {
                            // 这里如果解析不出edusubjectID就用传过来的edusubjectIds
                            if (jsonObject.has("edusubjectID")) {
                                edusubIds = jsonObject.getString("edusubjectID");
                            } else {
                                edusubIds = eduSubjectId;
                            }
                            // An empty response value keeps the request's id, so the request value
                            // applies whenever the response's edusubjectID is missing or empty.
                            if (!TextUtils.isEmpty(edusubIds)){
                                eduSubjectId = edusubIds;
                            }
                            try {
                                // Uses the signed-in uid even when the response supplies another
                                // uid for the saves below. It runs before any record is read, so
                                // an error in the loop leaves the subject holding only the records
                                // saved before the error.
                                CourseDao.deleteCwareByCourse(AppPreferences.getUid(), eduSubjectId);
                                if (jsonObject.has("uid")) {
                                    uid = jsonObject.getString("uid");
                                }
                                // An empty or absent uid in the response falls back to the signed-in
                                // uid.
                                if (TextUtils.isEmpty(uid)) {
                                    uid = AppPreferences.getUid();
                                }
                                JSONArray jsonArray = jsonObject.optJSONArray("cwList");
                                // If cwList is not an array, optJSONArray returns null, and the
                                // resulting exception reaches the catch below after the delete has
                                // already run.
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    // getJSONObject throws on a non-object entry, which stops all
                                    // remaining entries.
                                    JSONObject rec = jsonArray.getJSONObject(j);
                                    CourseWare cw = new CourseWare();
                                    String cwID = rec.optString("cwID", "");
                                    if (cwID != null) {
                                        cwID = cwID.trim();
                                    }
                                    // The stored fields follow these key pairings as written:
                                    // updateTime goes to the cware link, datNum to the tag, queNum
                                    // to the source, liveFlag to the subtitle and zbCode to the
                                    // note.
                                    String cwType = rec.optString("updateTime", "");
                                    String mobileOpen = rec.optString("mobileCourseOpen", "");
                                    String cwareName = rec.optString("cwareName", "");
                                    try {
                                        cwareName = Html.fromHtml(cwareName).toString().trim();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    cw.setCwareName(cwareName);
                                    cw.setCwareUrl(rec.optString("cwareUrl", ""));
                                    cw.setBoardId(rec.optString("boardID", ""));
                                    cw.setCwareImg(rec.optString("cwareImg", ""));
                                    cw.setCwareLink(cwType);
                                    cw.setCwClassName(rec.optString("cwareClassName", ""));
                                    cw.setMobileOpen(mobileOpen);
                                    cw.setCwYear(rec.optString("cYearName", ""));
                                    cw.setCourseOpenExplain(rec.optString("courseOpenExplain", ""));
                                    cw.setCourseOpenState((rec.optString("prompt", "")));
                                    cw.setOpenTime(rec.optString("openTime", ""));
                                    cw.setMobileTitle(rec.optString("mobileTitle", ""));
                                    // homeShowYear defaults to "1" when absent; the other text
                                    // fields here default to empty.
                                    cw.setHomeShowYear(rec.optString("homeShowYear", "1"));
                                    cw.setCwareTag(rec.optString("datNum", ""));
                                    cw.setCwareSource(rec.optString("queNum", ""));
                                    cw.setSubtitle(rec.optString("liveFlag", ""));
                                    cw.setNote(rec.optString("zbCode", ""));
                                    String cwYear = cw.getCwYear();
                                    if (!TextUtils.isEmpty(cwYear) && !"null".equals(cwYear)) {
                                        if (!map.containsKey(cwYear)) {
                                            map.put(cwYear, cwYear);
                                        }
                                    }
                                    cw.setCwareId(rec.optString("cwareID", ""));
                                    cw.setCwId(cwID);
                                    cw.setCwareTitle(rec.optString("cwareTitle", ""));
                                    cw.setSortKey(rec.optString("cwareClassID", ""));

                                    String courseId = "";
                                    if (rec.has("courseid")) {
                                        // Stays empty when courseid is absent; the value is passed
                                        // only to saveCware and is never set on the CourseWare.
                                        courseId = rec.optString("courseid", "");
                                    }
                                    // A missing teacherName reads as empty, and an empty name gets
                                    // the default.
                                    String teacherName = rec.optString("teacherName", "");
                                    if (TextUtils.isEmpty(teacherName)) {
                                        teacherName = "网校名师";
                                    }
                                    cw.setTeacherName(teacherName);

                                    // Only the exact text "Y" enables download; anything else,
                                    // including absence, gives 0.
                                    int openState = "Y".equals(rec.optString("downLoad")) ? 1 : 0;
                                    cw.setDownloadOpen(openState);

                                    String zbFlag = rec.optString("liveFlag");
                                    cw.setZbFlag(zbFlag);
                                    String liveTime = rec.optString("liveStartTime");
                                    // liveStartTime is stored through setCwareIcon.
                                    cw.setCwareIcon(liveTime);
                                    String endTime = rec.optString("dateEnd");
                                    cw.setEndDate(endTime);
                                    // optInt gives 0 for these flags when they are absent or not
                                    // numeric.
                                    int specialFlag = rec.optInt("specialFlag");
                                    cw.setSpecialFlag(specialFlag);
                                    int mobileClass = rec.optInt("isMobileClass");
                                    cw.setIsMobileClass(mobileClass);

                                    int classOrder = rec.optInt("classOrder");
                                    cw.setClassOrder(classOrder);

                                    // specialFlag 为 2 的课件不加入返回列表，但仍会保存
                                    if (specialFlag != 2) {
                                        courses.add(cw);
                                    }


                                    // Matches on the trimmed cwID; a record with no entry in the
                                    // map keeps whatever progress CourseWare starts with.
                                    if (progressMap != null && !progressMap.isEmpty()) {
                                        try {
                                            for (Map.Entry<String, Double> entry : progressMap.entrySet()) {
                                                String cwid = entry.getKey();
                                                if (cwid.equals(cw.getCwId())) {
                                                    double progress = entry.getValue();
                                                    progress = Double.valueOf(progress);
                                                    cw.setProgress(progress);
                                                    break;
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Logger.error("CwareLsitParser", e.toString());
                                        }
                                    }
                                    // Every record is saved, whether or not it went into courses,
                                    // under the uid and subject id settled above.
                                    CourseDao.saveCware(cw, uid, eduSubjectId, courseId);
                                }
                            } catch (Exception e) {
                                // Only logged; records saved before the failure stay, and the
                                // method still falls through to the query.
                                e.printStackTrace();
                            }
                        }
                    } else if (jsonObject.has("code") && "-8".equals(jsonObject.getString("code"))) {
                        // sid过期  -8
                        Logger.warn("GetCourseCwareResquest", "sid过期，请重新登录");
                    }
                }
            } catch (Exception e) {
                // Reached for errors outside the cwList loop, such as malformed JSON or a
                // non-object videoList entry. These occur before the delete, so the saved records
                // are left as they were.
                e.printStackTrace();
            }
        }
        // Runs on every path, including the -8 expired-session case, which is only logged. uid is
        // the signed-in uid unless the response supplied one.
        return CourseDao.queryCwares(eduSubjectId, uid);
    }

}
