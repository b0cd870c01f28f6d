/*
 * Turns a JSON reply listing provinces, cities and districts into a tree of Course objects. On a
 * successful network reply it also caches the raw text and then delivers the tree to a
 * ResultCallback. parseAreas first groups districts by city id and cities by province id in two
 * maps. It then attaches each group to its parent while walking the province list. onSuccess and
 * onError both report through the callback, so setCallback has to be called before either runs.
 */
package com.obdera.accmobile.personal.request;

import android.text.TextUtils;

import com.obdera.accmobile.personal.model.Chapter2;
import com.obdera.accmobile.personal.model.Course;
import com.obdera.accmobile.personal.model.Section;
import com.obdera.accmobile.personal.util.FileCache;
import com.obdera.accmobile.personal.util.ResultCallback;
import com.obdera.framework.net.request.HttpStringRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <解析地区信息>
 */
public class AreaInfoRequest extends HttpStringRequest {

    /**
     * File name under which onSuccess writes the raw reply; cacheName supplies the sub-directory
     * passed to FileCache.getAppSubPath.
     */
    public static String cacheKey = "area_info" + FileCache.textSuffix;
    private ResultCallback<List<Course>> callback;
    public static String cacheName = "area_info";

    public AreaInfoRequest(String url, Map<String, String> params) {
        super(0, url, params);
    }

    /**
     * The returned list is never null. It stays empty when json is empty or its code is not "1";
     * if any exception is thrown, it holds the provinces added before it. Result order follows
     * provinceList, cities follow cityList order and districts follow areaList order within their
     * parent. Only cities and provinces that appear in the reply's lists become nodes, so groups
     * whose parent id never appears are dropped.
     */
    public static List<Course> parseAreas(String json) {
        List<Course> list = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {

                // TreeMaps keyed by parent id. Each group is removed when its parent claims it, so
                // a later parent with the same id gets no children.
                Map<Integer, List<Section>> sections = new TreeMap<>();
                Map<Integer, List<Chapter2>> chapters = new TreeMap<>();

                JSONObject jsonObject = new JSONObject(json);
                String code = jsonObject.optString("code");
                if ("1".equals(code)) {

                    // 区县地区

                    JSONArray areaArray = jsonObject.optJSONArray("areaList");
                    if (areaArray != null) {
                        int length = areaArray.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject areaJson = areaArray.optJSONObject(i);
                            Section section = new Section();
                            // A district with no cityID reads as 0 and groups under city id 0. The
                            // district's city id is stored as the Section position and its own id
                            // as the count.
                            int cityId = areaJson.optInt("cityID");
                            section.setPosition(cityId);
                            section.setCount(areaJson.optInt("areaID"));
                            section.setTitle(areaJson.optString("areaName"));
                            if (!sections.containsKey(cityId)) {

                                List<Section> sectionList = new ArrayList<>();
                                sectionList.add(section);
                                sections.put(cityId, sectionList);
                            } else {
                                List<Section> sectionList = sections.get(cityId);
                                sectionList.add(section);
                                sections.put(cityId, sectionList);
                            }
                        }
                    }

                    JSONArray cityArray = jsonObject.optJSONArray("cityList");
                    if (cityArray != null) {
                        int length = cityArray.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject cityJson = cityArray.optJSONObject(i);
                            Chapter2 c = new Chapter2();

                            // The city's province id goes into index and its own id into total;
                            // cityID is the key used to look up its districts.
                            int provinceId = cityJson.optInt("provinceID");
                            int cityID = cityJson.optInt("cityID");
                            c.setIndex(provinceId);
                            c.setTotal(cityID);
                            c.setName(cityJson.optString("cityName"));

                            List<Section> sectionList = new ArrayList<>();
                            Iterator<Map.Entry<Integer, List<Section>>> iterator = sections.entrySet().iterator();
                            Map.Entry<Integer, List<Section>> entry;
                            // Linear scan over the grouped districts; the matched entry is
                            // removed, so each district group attaches to at most one city.
                            while (iterator.hasNext()) {
                                entry = iterator.next();
                                if (entry.getKey() == cityID) {
                                    sectionList.addAll(entry.getValue());
                                    iterator.remove();
                                    break;
                                }
                            }
                            // A city with no districts is still added to its province, but
                            // setSections is not called for it.
                            if (!sectionList.isEmpty()) {
                                c.setSections(sectionList);
                            }
                            if (!chapters.containsKey(provinceId)) {
                                List<Chapter2> chapterList = new ArrayList<>();
                                chapterList.add(c);
                                chapters.put(provinceId, chapterList);
                            } else {
                                List<Chapter2> chapterList = chapters.get(provinceId);
                                chapterList.add(c);
                                chapters.put(provinceId, chapterList);
                            }
                        }
                    }


                    JSONArray provinceArray = jsonObject.optJSONArray("provinceList");
                    if (provinceArray != null) {
                        int length = provinceArray.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject provinceJson = provinceArray.optJSONObject(i);
                            Course c = new Course();
                            c.setName(provinceJson.optString("provinceName"));
                            // The province id is stored as the Course progress and matched against
                            // the keys of chapters.
                            int provinceId = provinceJson.optInt("provinceID");
                            c.setProgress(provinceId);

                            List<Chapter2> chapterList = new ArrayList<>();
                            Iterator<Map.Entry<Integer, List<Chapter2>>> iterator = chapters.entrySet().iterator();
                            Map.Entry<Integer, List<Chapter2>> entry;
                            while (iterator.hasNext()) {
                                entry = iterator.next();
                                if (entry.getKey() == provinceId) {
                                    chapterList.addAll(entry.getValue());
                                    iterator.remove();
                                    break;
                                }
                            }
                            // Only provinces with at least one city reach the result. Example:
                            // with cities 5 and 6 under province 1 and none under province 2,
                            // provinceList [1, 2] yields one Course holding two Chapter2 entries.
                            if (!chapterList.isEmpty()) {
                                c.setChapters(chapterList);
                                list.add(c);
                            }
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * Must be called before the request completes, because onSuccess and onError call the callback
     * without a null check.
     */
    public void setCallback(ResultCallback<List<Course>> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                String code = json.optString("code");
                // Only a code of "1" is cached and parsed, and the cache is written before
                // parsing. An empty response reaches neither callback method.
                if ("1".equals(code)) {
                    // 保存在本地
                    FileCache.writeTextFile(cacheKey, FileCache.getFilesDirPath() + "/"
                            + FileCache.getAppSubPath(cacheName), response);

                    // parseAreas catches its own exceptions, so this list may be empty. An
                    // exception from the cache write above reaches the catch below and becomes
                    // onFailure with its message.
                    List<Course> object = parseAreas(response);
                    callback.onSuccess(object);
                } else {
                    // A missing msg gives an empty string to onFailure.
                    String msg = json.optString("msg");
                    callback.onFailure(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFailure(e.getMessage());
            }
        }
    }


    @Override
    public void onError(String s) {
        // Errors bypass parsing and caching and reach the callback with the given text unchanged.
        callback.onFailure(s);
    }

}
