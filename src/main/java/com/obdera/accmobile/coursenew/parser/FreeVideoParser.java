/*
 * Parses the free-video list into CourseDetail objects. When the request carries a non-empty
 * "disID", it first stores the raw response text in HomeCacheDao under that id. parseFreeVideos is
 * static, so it can also turn a cached string into a list without a request. It returns a list
 * only for code "1"; any other code or any exception gives null, so callers must handle null.
 */
package com.obdera.accmobile.coursenew.parser;

import com.obdera.accmobile.course.dao.HomeCacheDao;
import com.obdera.accmobile.course.entity.CourseEntity2;
import com.obdera.accmobile.coursenew.entity.CourseDetail;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FreeVideoParser extends BaseParser<CourseDetail> {

    @Override
    public List<CourseDetail> parse(DataResult<CourseDetail> dataResult, String jsonString) {
        try {
            // The caching has its own catch, so a failure here still lets parsing run. The text is
            // stored before its code is checked, so error responses are cached too.
            String disID = dataResult.getRequestParams().getParams().get("disID");
            if (disID != null && (disID.length() != 0)) {
                HomeCacheDao.saveHomeCache(disID, jsonString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parseFreeVideos(jsonString);
    }

    public static List<CourseDetail> parseFreeVideos(String data) {
        List<CourseDetail> detailList = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // getString throws when "code" is missing, and the method then returns null.
            String code = jsonObject.getString("code");
            if ("1".equals(code)) {
                detailList = new ArrayList<CourseDetail>();
                JSONObject contentJsonObject = null;
                // getJSONArray throws when "freeVideoList" is missing or not an array, which
                // yields null rather than an empty list.
                JSONArray jsonArray = jsonObject.getJSONArray("freeVideoList");
                if (jsonArray != null) {
                    int size = jsonArray.length();
                    for (int i = 0; i < size; i++) {
                        contentJsonObject = jsonArray.getJSONObject(i);
                        CourseDetail detail = new CourseDetail();
                        // Setter names do not match the keys: the id goes through setName, the
                        // title through setImageUrl, courseID through setCode and the video url
                        // through setAuthor. Readers must use the matching getters.
                        detail.setName(contentJsonObject.optString("id", "")); // 主键
                        detail.setImageUrl(contentJsonObject.optString("title", "")); // 视频名字
                        detail.setCode(contentJsonObject.optString("courseID", "")); // 所属科目id
                        detail.setUrl(contentJsonObject.optString("subtitle", "")); // 视频副标题
                        detail.setRemark(contentJsonObject.optString("image", "")); // 图片地址
                        detail.setState(contentJsonObject.optString("year", "")); // 视频年份
                        detail.setType(contentJsonObject.optString("praise", "")); // 点赞数
                        detail.setTag(contentJsonObject.optString("rowNum", "")); // 视频序列号，按照数据库排列的顺序，从1开始
                        detail.setVersion(contentJsonObject.optString("pageview", "")); // 浏览次数
                        detail.setAuthor(contentJsonObject.optString("url", "")); // 视频地址
                        // optString without a default gives "" when "brief" or "abstract" is
                        // missing.
                        detail.setSize(contentJsonObject.optString("brief"));
                        detail.setPath(contentJsonObject.optString("abstract"));

                        // 创建时间
                        JSONObject createTimeJson = contentJsonObject.optJSONObject("creattime");
                        if (createTimeJson != null) {
                            CourseEntity2 course = new CourseEntity2();
                            course.setDate(createTimeJson.optString("date", ""));
                            course.setDay(createTimeJson.optString("day", ""));
                            course.setHours(createTimeJson.optString("hours", ""));
                            course.setMinutes(createTimeJson.optString("minutes", ""));
                            course.setMonth(createTimeJson.optString("month", ""));
                            course.setNanos(createTimeJson.optString("nanos", ""));
                            course.setSeconds(createTimeJson.optString("seconds", ""));
                            course.setTime(createTimeJson.optString("time", ""));
                            course.setTimezoneOffset(createTimeJson.optString("timezoneOffset", ""));
                            course.setYear(createTimeJson.optString("year", ""));
                            detail.setCourse(course);
                        }
                        detailList.add(detail);
                    }
                }
            }
        } catch (Exception e) {
            // Any error, even after some items are parsed, discards them and returns null.
            e.printStackTrace();
            detailList = null;
        }

        return detailList;
    }
}
