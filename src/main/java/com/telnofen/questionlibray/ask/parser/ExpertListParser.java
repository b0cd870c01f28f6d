/*
 * Turns the expert-list JSON response into a list of ExpertInfo. It reads the top-level "code"
 * and, only when that equals "1", walks the "expertList" array, copying each entry's fields into a
 * new ExpertInfo with optString, which yields "" for absent keys. The result is null when the code
 * differs, the array is missing or empty, or the text is not valid JSON.
 */
package com.telnofen.questionlibray.ask.parser;

import com.obdera.framework.net.parse.json.BaseJsonParser;
import com.obdera.framework.net.callback.DataResult;
import com.telnofen.questionlibray.ask.entity.ExpertInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpertListParser extends BaseJsonParser {
    @Override
    public List parse(DataResult dataResult, String jsonStr) {

        List<ExpertInfo> list = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String code = jsonObject.optString("code");
            // The code is compared as text; optString turns a numeric 1 into "1", so either form
            // passes.
            if ("1".equals(code)) {
                JSONArray jsonArray = jsonObject.optJSONArray("expertList");
                // An empty array leaves the result null rather than an empty list, so callers must
                // treat null as no experts.
                if ((jsonArray != null) && (jsonArray.length() > 0)) {
                    list = new ArrayList<ExpertInfo>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject info = jsonArray.optJSONObject(i);
                        ExpertInfo expertItem = new ExpertInfo();
                        expertItem.setUpdateTime(info.optString("updateTime"));
                        expertItem.setTopicNameStr(info.optString("topicNameStr"));
                        expertItem.setIsAttention(info.optString("isAttention"));
                        expertItem.setPayMoney(info.optString("payMoney"));
                        expertItem.setIsVipFree(info.optString("isVipFree"));
                        expertItem.setHeadUrl(info.optString("headUrl"));
                        expertItem.setRealName(info.optString("realName"));
                        expertItem.setNickName(info.optString("nickName"));
                        expertItem.setUserId(info.optString("userID"));
                        expertItem.setSimpleIntroduce(info.optString("simpleIntroduce"));
                        expertItem.setIsVip(info.optString("isVIP"));
                        expertItem.setCreateTime(info.optString("createTime"));
                        expertItem.setUserName(info.optString("userName"));
                        expertItem.setExpertFreeAlert(info.optString("expertFreeAlert"));
                        expertItem.setCueWord(info.optString("cueWord"));
                        list.add(expertItem);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
