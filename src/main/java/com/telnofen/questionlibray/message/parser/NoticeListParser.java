/*
 * Reads a JSON response holding code, msg and a noticeList array into a list of NoticeInfo,
 * copying the top-level code and msg onto each entry. It returns null for malformed JSON, a
 * missing noticeList or an empty one, so callers cannot tell these cases apart.
 */
package com.telnofen.questionlibray.message.parser;

import com.telnofen.questionlibray.message.notice.NoticeInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListParser<S> {

    public <S> List<S> parseNotices(String json) {
        try {
            JSONObject rootObject = new JSONObject(json);
            // The opt getters never throw for missing keys: optInt falls back to 0, and
            // optJSONArray falls back to null, which also covers a noticeList that is not an
            // array.
            int code = rootObject.optInt("code");
            String message = rootObject.optString("msg");
            JSONArray noticeArray = rootObject.optJSONArray("noticeList");
            if (noticeArray != null && noticeArray.length() > 0) {
                // The list is raw so NoticeInfo objects can be returned as List<S> for whatever S
                // the caller names.
                List list = new ArrayList();
                for (int i = 0; i < noticeArray.length(); i++) {
                    NoticeInfo notice = new NoticeInfo();
                    notice.setMessage(message);
                    notice.setCode(code);
                    JSONObject messageJson = noticeArray.optJSONObject(i);
                    notice.setNoticeId(messageJson.optString("noticeID"));
                    notice.setRealName(messageJson.optString("realName"));
                    notice.setNickName(messageJson.optString("nickName"));
                    notice.setQuestionId(messageJson.optString("questionID"));
                    notice.setCreateTime(messageJson.optString("createTime"));
                    notice.setNoticeType(messageJson.optInt("noticeType"));
                    notice.setAcceptUserId(messageJson.optString("acceptUserID"));
                    notice.setNoticeContent(messageJson.optString("noticeContent"));
                    notice.setOperateUserId(messageJson.optString("operateUserID"));
                    list.add(notice);
                }
                return list;
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return null;
    }
}
