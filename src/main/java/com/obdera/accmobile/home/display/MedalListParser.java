/*
 * Reads the medalList array of a JSON reply into Medal objects, keeping array order. Parsing runs
 * in two try blocks. The first checks the body, the code and the array, and returns null on any
 * problem, including an empty array. The second fills the list and, if one item fails, returns the
 * medals read before it.
 */
package com.obdera.accmobile.home.display;

import android.text.TextUtils;

import com.obdera.accmobile.home.entity.Medal;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.http.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 徽章解析
 *
 */
public class MedalListParser<S> extends ResponseParser<S> {
    @Override
    public List<S> parse(DataResult<S> request, String result) {
        List<S> list = null;
        JSONArray medalListArray;
        int length;
        try {
            if (TextUtils.isEmpty(result)) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(result);
            // A missing code reads as 0 and is rejected like any value other than 1.
            if (!(jsonObject.optInt("code") == 1)) {
                return null;
            }

            // A missing medalList gives null here; the next line then throws, and the catch
            // returns null.
            medalListArray = jsonObject.optJSONArray("medalList");
            length = medalListArray.length();
            if (length <= 0) {
                return null;
            }
            list = new ArrayList<S>();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // 某一项解析失败时返回已解析的部分
        try {
            for (int i = 0; i < length; i++) {

                Medal medal = new Medal();

                JSONObject medalItem = medalListArray.getJSONObject(i);

                // Each read supplies an empty string as fallback, so an absent key becomes an
                // empty string in the Medal.
                medal.setGiveStatus(medalItem.optString("giveStatus", ""));
                medal.setMedalId(medalItem.optString("medalID", ""));
                medal.setMedalImg(medalItem.optString("medalImg", ""));
                medal.setMedalName(medalItem.optString("medalName", ""));
                medal.setMedalOrder(medalItem.optString("medalOrder", ""));
                medal.setMedalType(medalItem.optString("medalType", ""));
                medal.setDescription(medalItem.optString("desccrible", ""));
                medal.setMedalCnt(medalItem.optString("medalCnt", ""));
                medal.setCreateTime(medalItem.optString("createTime", ""));

                list.add((S) medal);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
