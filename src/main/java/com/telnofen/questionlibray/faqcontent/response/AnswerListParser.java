/*
 * Turns an answer-list JSON response into AnswerItem objects, one per entry of answerList, when
 * code is "1".
 */
package com.telnofen.questionlibray.faqcontent.response;

import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;
import com.telnofen.questionlibray.faqcontent.bean.AnswerItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerListParser extends BaseParser {
    @Override
    public List parse(DataResult dataResult, String json) {
        List<AnswerItem> list = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String code = jsonObject.optString("code");
            // A code other than "1" gives null; so does a missing or empty answerList or malformed
            // JSON, since list is created only once there is at least one entry.
            if ("1".equals(code)) {
                JSONArray answerList = jsonObject.optJSONArray("answerList");
                if (answerList != null && answerList.length() > 0) {
                    list = new ArrayList<AnswerItem>();
                    for (int i = 0; i < answerList.length(); i++) {
                        // Each element must be a JSON object: otherwise optJSONObject gives null
                        // and the NullPointerException that follows is not caught by the
                        // JSONException handler.
                        JSONObject jsonObject1 = answerList.optJSONObject(i);
                        AnswerItem item = new AnswerItem();
                        // Each key goes into the setter on its line, not a like-named field:
                        // acceptFlag goes to updateTime, answerID to imageUrl and upCount to
                        // answerId, so readers of AnswerItem must follow this mapping. Missing
                        // strings become "" and a missing modifycount becomes 0.
                        item.setUpdateTime(jsonObject1.optString("acceptFlag"));
                        item.setImageUrl(jsonObject1.optString("answerID"));
                        item.setRemark(jsonObject1.optString("createTime"));
                        item.setBody(jsonObject1.optString("downCount"));
                        item.setStatus(jsonObject1.optString("headUrl"));
                        item.setScore(jsonObject1.optInt("modifycount"));
                        item.setTeacherAvatar(jsonObject1.optString("answerContent"));
                        item.setCreateTime(jsonObject1.optString("modifyContent"));
                        item.setVideoUrl(jsonObject1.optString("questionID"));
                        item.setAnswerId(jsonObject1.optString("upCount"));
                        item.setAudioUrl(jsonObject1.optString("userID"));
                        item.setTeacherName(jsonObject1.optString("userName"));
                        item.setReviewer(jsonObject1.optString("upFlag"));
                        item.setExtra(jsonObject1.optString("downFlag"));
                        list.add(item);
                    }
                }
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
