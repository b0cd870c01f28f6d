/*
 * Caches the raw free-video response under the request's disID, then parses its freeVideoList into
 * CourseDetail objects. Each object may also carry a CourseEntity2 built from its creattime
 * object. Caching happens before parsing and does not depend on it, so a response that later fails
 * to parse is still stored; a caching error is printed and parsing continues. parseFreeVideos is
 * static and accepts any response string, cached or fresh.
 */
package com.obdera.accmobile.course.parser;

import com.obdera.accmobile.course.dao.HomeCacheDao;
import com.obdera.accmobile.course.entity.CourseEntity2;
import com.obdera.accmobile.coursenew.entity.CourseDetail;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.net.callback.DataResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 试听解析视频
 */

public class FreeVideoParser extends BaseParser<CourseDetail>{


    @Override
    public List<CourseDetail> parse(DataResult<CourseDetail> dataResult, String jsonResponse) {
        // 缓存
        try {
            String disID = dataResult.getRequestParams().getParams().get("disID");
            // A missing or empty disID skips caching but not parsing.
            if (disID != null && disID.length() != 0) {
                HomeCacheDao.saveHomeCache(disID, jsonResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parseFreeVideos(jsonResponse);
    }


    /**
     * 解析试听视频列表
     *
     * @return 试听视频列表，解析失败时为 null
     *
     */
    public static List<CourseDetail> parseFreeVideos(String result) {
        List<CourseDetail> catalogs = null;
        try {
            JSONObject jObjectroot = new JSONObject(result);
            // getString and getJSONArray throw when code or freeVideoList is missing, and the
            // catch turns that into null. code must be exactly "1".
            String state = jObjectroot.getString("code");
            if (state.equals("1")) {
                // Created before the array is read, so code 1 with an empty freeVideoList gives an
                // empty list, not null.
                catalogs = new ArrayList<>();
                JSONArray jArraycartcatlist = jObjectroot.getJSONArray("freeVideoList");
                if (null != jArraycartcatlist) {
                    int cou = jArraycartcatlist.length();
                    for (int i = 0; i < cou; i++) {
                        JSONObject jsonObjectCat = jArraycartcatlist
                                .getJSONObject(i);
                        CourseDetail catalog = new CourseDetail();
                        // Fields are filled from keys as paired here: id goes to setName, title to
                        // setImageUrl and url to setAuthor. Readers of CourseDetail must follow
                        // these pairings.
                        catalog.setName(jsonObjectCat.optString("id", ""));
                        catalog.setImageUrl(jsonObjectCat.optString("title", ""));
                        catalog.setCode(jsonObjectCat.optString("courseID", ""));
                        catalog.setUrl(jsonObjectCat.optString("subtitle", ""));
                        catalog.setRemark(jsonObjectCat.optString("image", ""));
                        catalog.setState(jsonObjectCat.optString("year", ""));
                        catalog.setType(jsonObjectCat.optString("praise", ""));
                        catalog.setTag(jsonObjectCat.optString("rowNum", ""));
                        catalog.setVersion(jsonObjectCat.optString("pageview", ""));
                        catalog.setAuthor(jsonObjectCat.optString("url", ""));
                        catalog.setSize(jsonObjectCat.optString("brief"));
                        catalog.setPath(jsonObjectCat.optString("abstract"));
                        JSONObject jsonCourse = jsonObjectCat
                                .optJSONObject("creattime");
                        // Without a creattime object, no CourseEntity2 is set on the catalog.
                        if (null != jsonCourse) {
                            CourseEntity2 course = new CourseEntity2();
                            course.setDate(jsonCourse.optString("date", ""));
                            course.setDay(jsonCourse.optString("day", ""));
                            course.setHours(jsonCourse.optString("hours", ""));
                            course.setMinutes(jsonCourse.optString("minutes", ""));
                            course.setMonth(jsonCourse.optString("month", ""));
                            course.setNanos(jsonCourse.optString("nanos", ""));
                            course.setSeconds(jsonCourse.optString("seconds", ""));
                            course.setTime(jsonCourse.optString("time", ""));
                            course.setTimezoneOffset(jsonCourse.optString("timezoneOffset", ""));
                            course.setYear(jsonCourse.optString("year", ""));
                            catalog.setCourse(course);
                        }
                        catalogs.add(catalog);
                    }
                }
            } else {
                catalogs = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            catalogs = null;
        }
        return catalogs;
    }






}
