/*
 * Parses the teacherList array of a JSON reply into TeacherEntity objects. When used as a parser,
 * it first passes the raw reply to the home cache under the request's disID. parse does the
 * caching and hands the body to parseTeachers, which can also be called directly with any body.
 * parseTeachers returns null for a blank body, a code other than 1, or a missing or empty array;
 * otherwise it returns the teachers read before the first item that fails.
 */
package com.obdera.accmobile.home.display;

import android.text.TextUtils;

import com.obdera.accmobile.course.dao.HomeCacheDao;
import com.obdera.accmobile.home.entity.TeacherEntity;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.http.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 教师列表解析
 */

public class TeacherListParser<S> extends ResponseParser<S> {

    /**
     * Keys mix cases, such as TeacherName and TeacherID next to teacherBrief, and are read exactly
     * as spelled. A key whose case differs yields an empty string.
     */
    public static List<TeacherEntity> parseTeachers(String result) {
        // 解析返回数据
        List<TeacherEntity> list = null;
        TeacherEntity teacherEntity = null;
        JSONObject jsonObject = null;
        JSONObject teacherListJSONObj = null;
        JSONArray teacherListJSONArray = null;
        int length = 0;
        try {
            if (TextUtils.isEmpty(result)) {
                return null;
            }

            jsonObject = new JSONObject(result);
            if (!(jsonObject.optInt("code") == 1)) {
                return null;
            }

            // A missing teacherList gives null, the length call throws, and the catch returns
            // null.
            teacherListJSONArray = jsonObject.optJSONArray("teacherList");
            length = teacherListJSONArray.length();
            if (length <= 0) {
                return null;
            }
            list = new ArrayList<TeacherEntity>();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // 某一项解析失败时返回已解析的部分
        try {
            for (int i = 0; i < length; i++) {
                teacherEntity = new TeacherEntity();
                teacherListJSONObj = teacherListJSONArray.getJSONObject(i);
                teacherEntity.setName(teacherListJSONObj.optString("TeacherName"));
                teacherEntity.setBrief(teacherListJSONObj.optString("teacherBrief"));
                teacherEntity.setId(teacherListJSONObj.optString("TeacherID"));
                teacherEntity.setMobileUrl(teacherListJSONObj.optString("teacherMobileUrl"));
                teacherEntity.setImage(teacherListJSONObj.optString("teacherImage"));
                teacherEntity.setFeature(teacherListJSONObj.optString("teachFeature"));
                teacherEntity.setRow(teacherListJSONObj.optString("row"));
                list.add(teacherEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public List<S> parse(DataResult<S> request, String result) {
        try {
            // A null request or params object makes this chain throw; the catch then skips
            // caching, and parsing still runs.
            Object disID = request.getRequestParams().getParams().get("disID");
            String d = disID != null ? (String) disID : null;// 缓存条ID
            if (d != null && d.length() != 0) {
                // 保存数据到首页缓存表
                HomeCacheDao.saveHomeCache(d, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cast is unchecked: the list holds TeacherEntity objects whatever S is, and a null
        // result passes straight through.
        return (ArrayList<S>) parseTeachers(result);
    }
}
