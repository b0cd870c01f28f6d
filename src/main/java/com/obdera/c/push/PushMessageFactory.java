/*
 * Turns a JPush broadcast Bundle into an unread PushMessage. Title and content each fall back from
 * the custom-message key to the notification key, the JPush message id becomes the first pushID,
 * and the JSON in EXTRA_EXTRA then supplies the action and, from its nested data object, the
 * remaining fields. Parsing failures are printed and the partly filled message is still returned.
 */
package com.obdera.c.push;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.obdera.c.model.PushMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息的工厂类 消息来自Bundle
 * 
 */
public class PushMessageFactory {
    /**
     * 通过Bundle来获取PushMessage
     * 
     */
    public static PushMessage fromBundle(Bundle bundle) {
        PushMessage pushMessage = new PushMessage();
        pushMessage.setIsRead(0);// 默认未读

        String messageId = bundle.getString(JPushInterface.EXTRA_MSG_ID);

        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        if (TextUtils.isEmpty(title)){
            title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        }
        pushMessage.setPushTitle(title);

        String content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        if (TextUtils.isEmpty(content)) {
            content = bundle.getString(JPushInterface.EXTRA_ALERT);
        }
        pushMessage.setPushContent(content);

        pushMessage.setPushID(messageId);

        String extraJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Log.i("test", "extraJson=" + extraJson);
        JSONObject extra;

        try { 
            // A missing extra becomes an empty string, which JSONObject rejects, so control jumps
            // to the catch with only title, content and pushID set.
            extra = new JSONObject(extraJson == null ? "" : extraJson);
            String action = extra.optString("action", "");
            if (action != null) {
                pushMessage.setAction(action);
            } else {
                pushMessage.setAction("command_action_short");
            }
            
            // optString returns "" when data is absent; that also fails to parse, leaving action
            // set but url, date and category fields unset.
            String data = extra.optString("data");
            JSONObject dataJson = new JSONObject(data);
            if (dataJson != null) {
                pushMessage.setUrl(dataJson.optString("url", ""));
                // This replaces the message id set above; a data object without pushID leaves an
                // empty string, which PushMessageDao then uses as the key.
                pushMessage.setPushID(dataJson.optString("pushID", ""));
                pushMessage.setPushDate(dataJson.optString("pushDate", ""));
                pushMessage.setPushCategory(dataJson.optString("pushCategory",
                        ""));
                pushMessage
                        .setCategoryName(dataJson.optString("categoryName", ""));
                pushMessage.setPushStyle(dataJson.optString("pushStyle", ""));
                pushMessage.setPublisher(dataJson.optString("publisher", ""));
                pushMessage.setMsg(dataJson.optString("msg", ""));
                pushMessage.setMessageID(dataJson.optString("messageID", ""));
                pushMessage.setType(dataJson.optString("type",""));
                pushMessage.setQuestionID(dataJson.optString("questionID", ""));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pushMessage;
    }

}
