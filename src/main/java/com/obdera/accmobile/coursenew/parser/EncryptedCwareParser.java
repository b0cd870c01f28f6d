/*
 * Parses a response whose courseware list is carried encrypted in "paramValue". When "code" is 1,
 * it decrypts that text with UrlHelper, reads "cwList" from the result and builds one CourseWare
 * per item. Unlike CwareListParser, it does not touch the database and returns the objects it
 * built. A non-1 code or empty input gives an empty list. Any exception stops parsing and returns
 * the items made so far.
 */
package com.obdera.accmobile.coursenew.parser;

import android.text.Html;
import android.text.TextUtils;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.framework.codec.UrlHelper;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解密课程列表解析
 */

public class EncryptedCwareParser extends BaseParser {

    @Override
    public List parse(DataResult dataResult, String jsonString) {
        return parseCwares(jsonString);
    }

    public List<CourseWare> parseCwares(String jsonString) {
        List<CourseWare> entities = new ArrayList<CourseWare>();
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject jsonObject = new JSONObject(jsonString);

                // optInt gives 0 for a missing or non-numeric code, so such responses take the
                // failure branch.
                int code = jsonObject.optInt("code");
                if (code == 1) {
                    String paramValue = jsonObject.optString("paramValue");
                    // The decrypted text must be a JSON object; otherwise the constructor throws
                    // and the empty list is returned.
                    jsonObject = new JSONObject(UrlHelper.decrypt(paramValue));

                    //获取courseID
                    String eduSubjectID = getRequest().getParams().get("courseID");
                    if (jsonObject.has("courseID")) {
                        eduSubjectID = jsonObject.optString("courseID");
                    }
                    if (TextUtils.isEmpty(eduSubjectID)) {
                        AppPreferences.getLanguage();
                    }
                    // getJSONArray throws when "cwList" is missing or not an array, so the result
                    // is then empty rather than partial.
                    JSONArray array = jsonObject.getJSONArray("cwList");
                    int size = array.length();
                    if (size > 0) {
                        CourseWare courseWare;
                        for (int i = 0; i < size; i++) {
                            courseWare = new CourseWare();
                            JSONObject object = array.getJSONObject(i);
                            // The getString calls are strict. If any of cwID, cYearName,
                            // cwareClassName, cwareClassID, cwareID, cwareImg, cwareUrl,
                            // mobileCourseOpen or teacherName is missing, the whole loop ends and
                            // only earlier items are returned. boardID is optional through the has
                            // check.
                            String cwID = object.getString("cwID");

                            courseWare.setCwYear(object.getString("cYearName"));
                            courseWare.setCwId(cwID);
                            courseWare.setCwClassName(object.getString("cwareClassName"));
                            courseWare.setSortKey(object.getString("cwareClassID"));
                            courseWare.setCwareId(object.getString("cwareID"));
                            if (object.has("boardID")) {
                                courseWare.setBoardId(object.getString("boardID"));
                            }

                            String title = object.optString("cwareName", "");
                            try {
                                // Decodes HTML entities and tags in the name; if decoding throws,
                                // the raw text is kept.
                                title = Html.fromHtml(title).toString().trim();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            courseWare.setCwareName(title);
                            courseWare.setCwareImg(object.getString("cwareImg"));
                            courseWare.setCwareUrl(object.getString("cwareUrl"));
                            courseWare.setMobileOpen(object.getString("mobileCourseOpen")); //课程是否在移动端显示：Y-显示
                            String teacherName = object.getString("teacherName");
                            // An empty teacher name is replaced by a fixed default name, as in
                            // CwareListParser.
                            if (TextUtils.isEmpty(teacherName)) {
                                teacherName = "网校名师";
                            }
                            courseWare.setTeacherName(teacherName);

                            courseWare.setCourseOpenExplain(object.optString("courseOpenExplain", ""));
                            courseWare.setCourseOpenState(object.optString("prompt", ""));//"prompt": "开课通知",
                            courseWare.setOpenTime(object.optString("openTime", ""));
                            courseWare.setMobileTitle(object.optString("mobileTitle", ""));
                            courseWare.setHomeShowYear(object.optString("homeShowYear", "1"));
                            // specialFlag defaults to 1 when absent, not 0; this parser filters no
                            // items by it.
                            courseWare.setSpecialFlag(object.optInt("specialFlag", 1));
                            entities.add(courseWare);
                        }
                    }

                } else {
                    jsonObject.optString("msg");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entities;
    }

}
