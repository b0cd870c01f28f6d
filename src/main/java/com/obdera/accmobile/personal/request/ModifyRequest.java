/*
 * Handles the reply of a modify call for a ResultCallback<String>. Code "1" sends the server's msg
 * to onSuccess, any other code sends it to onFailure prefixed with "修改失败,", and errors are
 * forwarded unchanged.
 */
package com.obdera.accmobile.personal.request;

import android.text.TextUtils;

import com.obdera.accmobile.personal.util.ResultCallback;
import com.obdera.framework.net.request.HttpStringRequest;

import java.util.Map;

import org.json.JSONObject;

public class ModifyRequest extends HttpStringRequest {

    private ResultCallback<String> callback;

    public ModifyRequest(String url, Map<String, String> params) {
        super(1, url, params);
    }

    /**
     * Set this before the request completes; the handlers call it without checking.
     */
    public void setCallback(ResultCallback<String> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        if (!TextUtils.isEmpty(response)) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.optString("code");
                    String msg = object.optString("msg");
                    // A reply without "code" counts as failure. With no "msg", the failure text is
                    // just the prefix.
                    if (!"1".equals(code)) {
                        callback.onFailure("修改失败," + msg);
                    } else {
                        callback.onSuccess(msg);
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
