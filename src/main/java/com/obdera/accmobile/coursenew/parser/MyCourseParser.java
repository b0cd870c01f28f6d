/*
 * Parses the purchased-course list, replaces the stored purchase table through CourseBuyDao, and
 * returns the subjects with usable names. On code "1" with "myCourseInfo", it clears the table,
 * then builds and saves a SubjectInfo2 per item. Other codes and empty input set an error message
 * on dataResult and return null. An exception also sets a message, but returns whatever list
 * existed when it was thrown.
 */
package com.obdera.accmobile.coursenew.parser;

import android.text.Html;
import android.text.TextUtils;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.coursenew.db.CourseBuyDao;
import com.obdera.accmobile.coursenew.entity.SubjectInfo2;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户已购买课程列表解析
 */
public class MyCourseParser extends BaseParser {

    @Override
    public List<SubjectInfo2> parse(DataResult dataResult, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            List<SubjectInfo2> subjects = null;
            try {
                JSONObject object = new JSONObject(jsonString);

                // Rows are saved under this uid; a missing "uid" also gives "" and so falls back
                // to the signed-in uid.
                String uid = object.optString("uid");
                // Rows are saved under the response's uid, or under the signed-in uid when it is
                // empty.
                if (TextUtils.isEmpty(uid)) {
                    uid = AppPreferences.getUid();
                }

                String code = object.optString("code");

                if ("1".equals(code)) {
                    if (object.has("myCourseInfo")) {
                        subjects = new ArrayList<SubjectInfo2>();

                        JSONArray array = object.optJSONArray("myCourseInfo");
                        int size = array.length();

                        //每次获取全部课程之前清除用户购买课程表中以前的数据
                        CourseBuyDao.clearCourseBuys();
                        for (int i = 0; i < size; i++) {
                            JSONObject courseObj = array.optJSONObject(i);
                            // Non-object elements give null from optJSONObject and are skipped
                            // without saving.
                            if (courseObj != null) {
                                SubjectInfo2 subject = new SubjectInfo2();

                                subject.setBoardId(courseObj.optString("boardID"));

                                String name = courseObj.optString("eduSubjectName");
                                try {
                                    // Decodes HTML entities and tags in the name; if decoding
                                    // throws, the raw text is kept.
                                    name = Html.fromHtml(name).toString().trim();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                subject.setSubjectName(name);
                                subject.setEduSubjectId(courseObj.optString("eduSubjectID"));
                                subject.setCourseId(courseObj.optString(""));
                                subject.setIsQuestions(courseObj.optString("isQuestions"));
                                subject.setCourseEduId(courseObj.optString("courseEduID"));
                                subject.setDispOrder(courseObj.optString("dispOrder"));

                                //eduSubjectName为空或为"null"的不加入返回列表
                                if (!TextUtils.isEmpty(name) && !"null".equals(name)) {
                                    subjects.add(subject);
                                }


                                String probationPeriod = courseObj.optString("probationPeriod");
                                // The probation period is set on the same object that may already
                                // be in subjects, so the returned entry carries it too.
                                subject.setProbationPeriod(probationPeriod);
                                // Every item is saved, including those left out of the returned
                                // list for an empty or "null" name.
                                CourseBuyDao.saveCourseBuy(uid, subject);
                            }
                        }
                        // The list can be empty when no item had a usable name, even though items
                        // were saved.
                        return subjects;
                    } else {
                        dataResult.setErrorMsg("课程详情异常，点击重试");
                    }
                } else if ("-8".equals(code)) {
                    Logger.warn("GetCourseCwareResquest", "sid过期，请重新登录");
                    dataResult.setErrorMsg("sid过期，请重新登录");
                } else {
                    dataResult.setErrorMsg("获取课程异常，点击重试");
                }

            } catch (Exception e) {
                e.printStackTrace();
                dataResult.setErrorMsg("获取课程异常，点击重试");
                // This is null if the failure came before "myCourseInfo" was read; otherwise it
                // holds the items added so far, and rows already cleared or saved stay as they
                // are.
                return subjects;
            }
        } else {
            dataResult.setErrorMsg("获取课程异常，点击重试");
        }
        // Every path that sets an error message without throwing returns null.
        return null;
    }
}
