/*
 * Turns the topic-list JSON response into TopicLibBean objects. When "code" is "1" and a
 * "topicList" array is present, each entry's fields are copied into a new bean with optString, so
 * absent keys become "". Any other code, a missing array or invalid JSON returns null.
 */
package com.telnofen.questionlibray.ask.parser;

import com.obdera.framework.net.parse.json.BaseJsonParser;
import com.obdera.framework.net.callback.DataResult;
import com.telnofen.questionlibray.topic.entity.TopicLibBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicListParser extends BaseJsonParser {

    @Override
    public List parse(DataResult dataResult, String jsonStr) {

        ArrayList<TopicLibBean> topicLibList = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String code = jsonObject.optString("code");
            if ("1".equals(code)) {

                JSONArray jsonArray = jsonObject.optJSONArray("topicList");
                // Only a missing array is rejected; an empty one yields an empty list, unlike
                // ExpertListParser, which returns null in that case.
                if ((jsonArray != null)) {
                    topicLibList = new ArrayList<TopicLibBean>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject info = jsonArray.optJSONObject(i);
                        TopicLibBean topicLibBean = new TopicLibBean();
                        topicLibBean.setAttentionCount(info.optString("attentionCount"));
                        topicLibBean.setHeadUrl(info.optString("headUrl"));
                        topicLibBean.setIsAttention(info.optString("isAttention"));
                        topicLibBean.setSceneID(info.optString("sceneID"));
                        topicLibBean.setStatus(info.optString("status"));
                        topicLibBean.setTopicID(info.optString("topicID"));
                        topicLibBean.setTopicIntroduction(info.optString("topicIntroduction"));
                        topicLibBean.setTopicName(info.optString("topicName"));
                        topicLibList.add(topicLibBean);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return topicLibList;
    }
}
