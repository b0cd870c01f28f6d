/*
 * Hands the raw reply to the home cache under the request's disID, then turns the pictureList
 * array into CourseBanner objects in array order. The cache call runs before any validation, so
 * even a blank or rejected reply is passed to the cache when a disID is given. A failure while
 * caching does not stop parsing. Parsing returns null for a blank body, a code other than 1, or a
 * missing or empty array; otherwise it returns the banners read up to the first item that fails.
 */
package com.obdera.accmobile.home.display;

import android.text.TextUtils;

import com.obdera.accmobile.course.dao.HomeCacheDao;
import com.obdera.accmobile.course.entity.CourseBanner;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.http.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 轮播图解析
 *
 */
public class PictureListParser<S> extends ResponseParser<S> {
    @Override
    public List<S> parse(DataResult<S> request, String result) {
        //保存数据到首页缓存表
        if(request!=null){
            try {
                Object disID = request.getRequestParams().getParams().get("disID");
                // The cast requires disID to have been put in the params as a String. Any other
                // type throws ClassCastException, and the catch swallows it, so caching is
                // skipped.
                String d = disID != null ? (String) disID : null;// 缓存条ID   
                // An empty ID is treated like no ID, and nothing is cached.
                if (d != null && d.length() != 0){
                    HomeCacheDao.saveHomeCache(d, result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        List<S> courseBanner = null;
        CourseBanner banner = null;
        // json is reused: it first holds the whole reply, then each array item inside the loop.
        JSONObject json = null;
        JSONArray picArray = null;
        try {
            if (TextUtils.isEmpty(result)) {
                return null;
            }

            json = new JSONObject(result);
            if (!(json.optInt("code") == 1)) {
                return null;
            }

            picArray = json.optJSONArray("pictureList");
            // A missing pictureList makes this call throw, and the catch below returns null, the
            // same as for an empty array.
            if (picArray.length() <= 0) {
                return null;
            }
            courseBanner = new ArrayList<S>();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // 某一项解析失败时返回已解析的部分
        try {
            // length() is read again on each pass; the array is not modified, so this matches the
            // size checked above.
            for (int i = 0; i < picArray.length(); i++) {
                json = picArray.getJSONObject(i);
                banner = new CourseBanner();
                banner.setImgUrl(json.optString("imgurl"));
                banner.setId(json.optString("id"));
                banner.setImgName(json.optString("imgname"));
                banner.setImgState(json.optString("imgstate"));
                banner.setLinkUrl(json.optString("linkurl"));
                banner.setSort(json.optInt("sort"));
                banner.setCourseEduId(json.optString("courseEduID"));
                banner.setCourseId(json.optString("courseID"));
                banner.setEduSubjectId(json.optString("eduSubjectID"));
                banner.setSubjectId(json.optString("subjectID"));
                banner.setTypeFlag(json.optString("typeFlag"));
                banner.setCwareId(json.optString("cwareID"));
                banner.setColumnType(json.optString("columnType"));
                banner.setMajorName(json.optString("majorName"));
                banner.setThumbnail(json.optString("thumbnail"));
                courseBanner.add((S) banner);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return courseBanner;
    }

}
