/*
 * Passes a reply's msg to a TextCallback: to onSuccess when code is "1" and to onFailure
 * otherwise, with no prefix added. Error text is forwarded as is.
 */
package com.obdera.accmobile.personal.request;

import android.text.TextUtils;

import com.obdera.accmobile.personal.util.TextCallback;
import com.obdera.framework.net.request.HttpStringRequest;

import java.util.Map;

import org.json.JSONObject;

public class TextRequest extends HttpStringRequest {

    private TextCallback<String> callback;

    public TextRequest(String url, Map<String, String> params) {
        super(1, url, params);
    }

    /**
     * Needed before the reply arrives, because both handlers use it directly.
     */
    public void setCallback(TextCallback<String> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        if (!TextUtils.isEmpty(response)) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Missing fields read as empty strings, so a reply with no code reports
                    // failure with whatever msg it has.
                    String code = object.optString("code");
                    String msg = object.optString("msg");
                    if ("1".equals(code)) {
                        callback.onSuccess(msg);
                    } else {
                        callback.onFailure(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onError(String s) {
        callback.onFailure(s);
    }
}
