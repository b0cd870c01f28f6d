/*
 * Reads a user profile reply. onSuccess checks the code, caches the raw text under a uid-based
 * key, then builds a UserProfile with parseUserInfo and hands it to a ResultCallback.
 * parseUserInfo takes every field from the nested "userdata" object and passes each string through
 * PayXmlParser.stripHtml. It also turns the completeness value into an int. setCallback has to run
 * before any reply or error arrives.
 */
package com.obdera.accmobile.personal.request;

import android.text.TextUtils;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.personal.model.UserProfile;
import com.obdera.accmobile.personal.util.FileCache;
import com.obdera.accmobile.personal.util.ResultCallback;
import com.obdera.accmobile.shopping.parse.PayXmlParser;
import com.obdera.framework.net.request.HttpStringRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoRequest extends HttpStringRequest {

    private ResultCallback<UserProfile> callback;

    public UserInfoRequest(String url, Map<String, String> params) {
        super(0, url, params);
    }

    public void setCallback(ResultCallback<UserProfile> callback) {
        this.callback = callback;
    }

    /**
     * Throws JSONException when json is not a JSON object. Fields missing from userdata read as
     * empty strings through optString before stripHtml runs.
     */
    public static UserProfile parseUserInfo(String json) throws JSONException {

        JSONObject object = new JSONObject(json);
        JSONObject userObj = object.optJSONObject("userdata");

        UserProfile userProfile = new UserProfile();
        userProfile.setAccount(PayXmlParser.stripHtml(userObj.optString("iconUrl")));
        userProfile.setNickName(PayXmlParser.stripHtml(userObj.optString("nickName")));
        userProfile.setSex(PayXmlParser.stripHtml(userObj.optString("sex")));
        userProfile.setAddress(PayXmlParser.stripHtml(userObj.optString("address")));
        userProfile.setBirthday(PayXmlParser.stripHtml(userObj.optString("birthday")));
        userProfile.setName(PayXmlParser.stripHtml(userObj.optString("fullName")));
        String mobilePhone = PayXmlParser.stripHtml(userObj.optString("mobilePhone"));
        // Every "|" is removed, e.g. "12|34" becomes "1234".
        if (mobilePhone.contains("|")) {
            mobilePhone = mobilePhone.replace("|", "");
        }
        userProfile.setPhone(mobilePhone);
        userProfile.setEmail(PayXmlParser.stripHtml(userObj.optString("email")));
        userProfile.setAvatar(PayXmlParser.stripHtml(userObj.optString("province")));
        userProfile.setSchool(PayXmlParser.stripHtml(userObj.optString("city")));
        userProfile.setSign(PayXmlParser.stripHtml(userObj.optString("sign")));

        // 资料完整度，可能带 "%" 后缀
        int percent = 0;
        // The value is trimmed and cut at the first "%", so "85%" and "85" both give 85. An empty
        // value, or one Integer.parseInt rejects such as "85.5%", leaves percent at 0 because the
        // exception is caught here.
        try {
            String fullC = userObj.optString("fullC").trim();
            if (!TextUtils.isEmpty(fullC)) {
                if (fullC.contains("%")) {
                    percent = Integer.parseInt(fullC.split("%")[0]);
                } else {
                    percent = Integer.parseInt(fullC);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        userProfile.setPercent(percent);
        return userProfile;

    }

    @Override
    public void onSuccess(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                String code = json.optString("code");
                if ("1".equals(code)) {
                    // The cache key falls back to the signed-in uid when the response has no uid;
                    // with neither, nothing is cached. The raw text is saved before parsing.
                    String uid = json.optString("uid");
                    if (TextUtils.isEmpty(uid)) {
                        uid = AppPreferences.getUid();
                    }
                    if (!TextUtils.isEmpty(uid)) {
                        // Example: uid "42" gives the cache key "42user_data".
                        FileCache.saveToCache(uid + "user_data", response);
                    }
                    // A JSONException or other failure in parsing is caught below and reported
                    // through onFailure with the exception message. By then the cache has already
                    // been written.
                    UserProfile object = parseUserInfo(response);
                    callback.onSuccess(object);
                } else {
                    // The server's msg goes out unchanged, or an empty string when the reply has
                    // none.
                    String msg = json.optString("msg");
                    callback.onFailure(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFailure(e.getMessage());
            }
        }
    }


    @Override
    public void onError(String s) {
        // Errors bypass caching and parsing and reach onFailure unchanged.
        callback.onFailure(s);
    }

}
