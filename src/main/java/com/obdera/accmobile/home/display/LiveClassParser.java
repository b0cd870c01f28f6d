/*
 * Turns a live-class list response into WebcastItem objects. The instance parse method first
 * caches the raw response text under the request's disID through HomeCacheDao, then delegates to
 * parseLiveClasses. Because parseLiveClasses is public and static, it accepts any JSON string,
 * such as cached text.
 */
package com.obdera.accmobile.home.display;

import android.text.TextUtils;

import com.obdera.accmobile.course.dao.HomeCacheDao;
import com.obdera.accmobile.home.entity.WebcastItem;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveClassParser<S> extends BaseParser<S> {
    /**
     * Never returns null. Empty input, a code other than 1, or a parse error gives an empty list,
     * and an error partway through the array keeps the items read before it.
     */
    public static List<WebcastItem> parseLiveClasses(String str) {
        ArrayList<WebcastItem> arrayList = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(str)) {
                JSONObject jSONObject = new JSONObject(str);
                if (jSONObject.optInt("code") == 1) {
                    JSONArray optJSONArray = jSONObject.optJSONArray("liveClassList");
                    // If "liveClassList" is absent, optJSONArray returns null; the exception from
                    // calling length on it is caught and the empty list is returned.
                    int length = optJSONArray.length();
                    if (length > 0) {
                        for (int i = 0; i < length; i++) {
                            WebcastItem webcastItem = new WebcastItem();
                            JSONObject jSONObject2 = optJSONArray.getJSONObject(i);
                            webcastItem.setId(jSONObject2.optInt("id"));
                            webcastItem.setTitle(jSONObject2.optString("title"));
                            webcastItem.setName(jSONObject2.optString("name"));
                            webcastItem.setImageUrl(jSONObject2.optString("imageurl"));
                            webcastItem.setIsFree(jSONObject2.optInt("isFree"));
                            webcastItem.setIsOpen(jSONObject2.optInt("isOpen"));
                            webcastItem.setIsSale(jSONObject2.optInt(" isSale"));
                            webcastItem.setMobileVideoUrl(jSONObject2.optString("mobileVideoUrl"));
                            webcastItem.setPlayFlag(jSONObject2.optInt("playFlag"));
                            webcastItem.setPrice(jSONObject2.optString("price"));
                            webcastItem.setRoomNum(jSONObject2.optString("roomNum"));
                            webcastItem.setRowNum(jSONObject2.optInt("rownum"));
                            webcastItem.setSelCourseId(jSONObject2.optString("selcourseId"));
                            webcastItem.setTutorshipId(jSONObject2.optInt("tutorshipId"));
                            webcastItem.setStartTime(jSONObject2.optString("starttime"));
                            webcastItem.setEndTime(jSONObject2.optString("endtime"));
                            webcastItem.setZbCode(jSONObject2.optString("zbCode"));
                            arrayList.add(webcastItem);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    @Override
    public List<S> parse(DataResult<S> dataResult, String msgJson) {
        try {
            // The raw response is cached before parsing and whatever its code, but only when a
            // non-empty disID was sent. Any failure while reading the parameter or saving is
            // printed, and parsing still goes ahead.
            String loadDisId = dataResult.getRequestParams().getParams().get("disID");
            if (loadDisId != null && loadDisId.length() != 0) {
                HomeCacheDao.saveHomeCache(loadDisId, msgJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unchecked cast; callers must use WebcastItem as S.
        return (List<S>) parseLiveClasses(msgJson);
    }
}
