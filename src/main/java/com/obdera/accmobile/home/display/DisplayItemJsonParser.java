/*
 * Builds HomeItem objects from a "displayItemList" array in a response whose "code" is 1, copying
 * ten string fields per item. Null is returned for a missing or empty body, any other code, or an
 * empty array; if an item fails midway, the items already built are returned.
 */
package com.obdera.accmobile.home.display;

import android.text.TextUtils;

import com.obdera.accmobile.home.entity.HomeItem;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析展示栏目列表Json
 *
 */
public class DisplayItemJsonParser<S> extends BaseParser<S> {

    /*
     * 解析displayItemList，单项解析出错时返回已解析的部分
     */
    @Override
    public List<S> parse(DataResult<S> result, String dataJson) {
        List<S> displayItemList = null;
        try {
            // A null body throws here before the empty check, and the catch below then returns
            // null because no list exists yet.
            Logger.log("httpJson", dataJson.toString());

            if (TextUtils.isEmpty(dataJson))
                return null;

            JSONObject networkMsg = new JSONObject(dataJson);
            int status = networkMsg.optInt("code");
            if (status != 1) {
                return null;
            }
            // A missing array gives null, and length() then throws into the catch, so the result
            // is null.
            JSONArray jsonArr = networkMsg.optJSONArray("displayItemList");
            int len = jsonArr.length();
            if (len <= 0)
                return null;
            displayItemList = new ArrayList<S>();

            for (int i = 0; i < len; i++) {
                HomeItem item = new HomeItem();
                // If element 3 is not an object this throws, and the list returned holds items 0
                // to 2.
                JSONObject itemObj = jsonArr.getJSONObject(i);
                // optString yields an empty string for absent keys, so missing fields never fail
                // an item.
                item.setDisId(itemObj.optString("disID"));
                item.setDisItemName(itemObj.optString("disItemName"));
                item.setDisImg(itemObj.optString("disImg"));
                item.setDisUrl(itemObj.optString("disUrl"));
                item.setDisplay(itemObj.optString("display"));
                item.setPicType(itemObj.optString("picType"));
                item.setCourseEduId(itemObj.optString("courseEduID"));
                item.setDescription(itemObj.optString("description"));
                item.setUpdateTime(itemObj.optString("updateTime"));
                item.setNewsUser(itemObj.optString("newsUser"));

                // The cast is unchecked, so callers must use HomeItem or a supertype as S.
                displayItemList.add((S) item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return displayItemList;
    }
}
