/*
 * Reads the push server's JSON reply into a list of PushMessage objects and writes each one to the
 * local store through PushMessageDao.save as it is parsed. Only a code of "1" counts as success;
 * any other code or unparsable text yields an empty list.
 */
package com.obdera.c.push.parser;

import com.obdera.c.db.PushMessageDao;
import com.obdera.c.model.PushMessage;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.http.ResponseParser;
import com.obdera.framework.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushResponseParser<S> extends ResponseParser<S> {

    @Override
    public List<S> parseResponse(DataResult<S> result, String response) {

        Logger.log("request", response);

        JSONObject infoJson = null;
        List<S> pushMessageList = new ArrayList<S>();
        //解析
        try {
            infoJson = new JSONObject(response);
            String resultStatus = infoJson.optString("code");
            // optString gives "" for a missing code, which fails this test.
            if ("1".equals(resultStatus)) {

                // getJSONArray throws when pushMsgList is absent, and the catch below then returns
                // the list as it stands, here still empty.
                JSONArray msgListJson = infoJson.getJSONArray("pushMsgList");
                if (msgListJson != null && msgListJson.length() > 0) {

                    for (int i = 0; i < msgListJson.length(); i++) {
                        JSONObject jsonObject = msgListJson.getJSONObject(i);
                        PushMessage message = new PushMessage();
                        message.setUid(jsonObject.optString("uid"));
                        message.setAction(jsonObject.optString("action"));
                        message.setMsg(jsonObject.optString("msg"));
                        message.setUrl(jsonObject.optString("url"));
                        message.setPushID(jsonObject.optString("pushID"));
                        message.setPushTitle(jsonObject.optString("pushTitle"));
                        message.setPushContent(jsonObject.optString("pushContent"));
                        message.setPushDate(jsonObject.optString("pushDate"));
                        message.setPushCategory(jsonObject.optString("pushCategory"));
                        message.setCategoryName(jsonObject.optString("categoryName"));
                        message.setPushStyle(jsonObject.optString("pushStyle"));
                        message.setPublisher(jsonObject.optString("publisher"));
                        // The server's read state is not taken; every fetched message starts
                        // unread, though save leaves an already stored row unchanged.
                        message.setIsRead(0);
                        PushMessageDao.save(message);
                        // The cast is unchecked; callers must use PushMessage as S or a
                        // ClassCastException appears when elements are read.
                        pushMessageList.add((S)message);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pushMessageList;
    }

}
