/*
 * Fetches the user's VIP level, stores it for the current uid and passes it to a ResultCallback;
 * failures reach the callback without detail.
 */
package com.obdera.accmobile.app.provider;

import org.json.JSONException;
import org.json.JSONObject;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.faq.voice.ResultCallback;
import com.obdera.framework.net.request.HttpStringRequest;

public class VipLevelRequest extends HttpStringRequest {
    /**
     * Must be set through setCallback before the reply arrives; the handlers call it without a
     * null check.
     */
    private ResultCallback<String> callback;

    public VipLevelRequest(String url) {
        super(0, url, null);
    }

    public void setCallback(ResultCallback<String> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String results) {
        try {
            JSONObject json = new JSONObject(results);
            // getString throws when "code" is absent, which sends the flow to the catch and so to
            // onError.
            String code = json.getString("code");
            // Any code other than "1" is reported through callback.onError.
            if ("1".equals(code)) {
                // optString gives "" when vipLevel is missing; that empty level is still stored
                // and delivered.
                String vipLevel = json.optString("vipLevel");
                // The level is stored under the current uid before the callback fires.
                AppPreferences2.getInstance().setUserLevel(AppPreferences.getUid(), vipLevel);
                callback.onSuccess(vipLevel);
            } else {
                callback.onError();
            }
        } catch (JSONException e) {
            System.out.print("e--->" + e.toString());
            e.printStackTrace();
            callback.onError();
        }
    }

    @Override
    public void onError(String error) {
        // The error text is not passed on; the callback only learns that the request failed.
        callback.onError();
    }

}
