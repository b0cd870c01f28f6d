/*
 * Names each question-and-answer request and holds its parameter map. Each enum constant is one
 * shared instance, so its map lasts across requests, and values added for one call stay until they
 * are overwritten or removed.
 */
package com.telnofen.questionlibray.ask.request;

import com.obdera.framework.net.request.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 问答的请求
 *
 */
public enum AskRequestType implements RequestParams {
    ASK_UPLOAD_IMAGE("上传图片"), POST_QUESTION("提交问题"), POST_AUDIO("上传语音"), GET_TOPIC("话题"), TEACER_LIST("专家列表"), ADD_NEWCONTENT("追加问题");

    private String description = "";

    private HashMap<String, String> params;

    private String extra = "";

    private AskRequestType(String description) {
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public Map<String, String> getParams() {
        // With no map yet, a new empty map is returned and not stored, so entries put into it are
        // lost; addParam creates the stored map.
        if (params == null)
            return new HashMap<String, String>();
        return params;
    }

    @Override
    public void addParam(String key, String value) {
        try {
            if (params == null)
                params = new HashMap<String, String>();
            // Any exception raised here is printed and swallowed, so a failed add leaves the map
            // as it was.
            if (params.containsKey(key))
                params.remove(key);
            params.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getExtra() {
        // extra is never changed from "", so this always returns "".
        return extra;
    }


}
