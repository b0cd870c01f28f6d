/*
 * Handles the reply of a modify call for a StringListener. A reply code of "1" passes the server's
 * msg to onSuccess, and anything else passes the prefixed msg to onFailure. Every reply and error
 * text is written to the log first.
 */
package com.obdera.accmobile.personal.request;

import android.text.TextUtils;

import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.personal.util.StringListener;
import com.obdera.framework.net.request.HttpStringRequest;

import java.util.Map;

import org.json.JSONObject;

public class ModifyLoggedRequest extends HttpStringRequest {

    private StringListener<String> callback;

    public ModifyLoggedRequest(String url, Map<String, String> params) {
        super(1, url, params);
    }

    /**
     * Must be set before a reply or error arrives, since both handlers call it directly.
     */
    public void setCallback(StringListener<String> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        if (!TextUtils.isEmpty(response)) {
            LogUtil.logInfo(">>>>json " + response);
            try {
                JSONObject object = new JSONObject(response);
                String code = object.optString("code");
                String msg = object.optString("msg");
                // Failure text gets the "修改失败," prefix, e.g. msg "x" becomes "修改失败,x". A missing
                // "code" counts as failure. Empty responses reach neither callback method;
                // non-JSON responses are reported as failures.
                if (!"1".equals(code)) {
                    callback.onFailure("修改失败," + msg);
                } else {
                    // msg comes from optString, so a reply without one succeeds with an empty
                    // string.
                    callback.onSuccess(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFailure("修改失败," + e.getMessage());
            }
        }
    }

    @Override
    public void onError(String s) {
        // Errors are passed on without the failure prefix.
        LogUtil.logInfo(">>>>json " + s);
        callback.onFailure(s);
    }
}
