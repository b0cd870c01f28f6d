/*
 * Reads a reply that holds only a code and a msg, and returns them as a two-item list with code
 * first.
 */
package com.obdera.accmobile.jijiao.parser;

import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于处理仅有code和msg字段的 接口返回
 */

public class CodeMsgParser<S> extends BaseParser<S> {

    @Override
    public List<S> parse(DataResult<S> result, String data) {
        // A missing key gives an empty string from optString. If the JSON is bad, the list comes
        // back empty instead of null.
        List<S> stList = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(data);
            stList.add((S) json.optString("code"));
            stList.add((S) json.optString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stList;
    }
}
