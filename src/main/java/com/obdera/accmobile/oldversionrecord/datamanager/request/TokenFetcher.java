/*
 * Fetches a fresh access token and hands control back through the abstract onTokenReceived.
 * buildTokenUrl signs the platform source, app version, current time, a configured private key and
 * the app key into a GET URL on the configured course API, and fetchToken sends it on the
 * application request queue. A reply with code "1" carries a URL-encoded JSON value whose token,
 * longtime and timeout are stored in LoginTokenStore before the callback runs; the uploaders use
 * that callback to send their requests again.
 */
package com.obdera.accmobile.oldversionrecord.datamanager.request;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.oldversionrecord.datamanager.model.AnalysisPrefs;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.codec.UrlHelper;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.PackageUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取token
 * 
 */
public abstract class TokenFetcher {

	/**
	 * Called only after the new token values are stored, never on network errors, other codes or
	 * malformed replies, so a caller waiting on it simply stops.
	 */
	public abstract void onTokenReceived();

	public String buildTokenUrl(Context context) {

		String platformSource = AnalysisPrefs.getInstance()
				.getPlatformSource();
		String time = DateUtil.format(new Date());
		// Here the version comes from the installed package, whereas the uploaders send the stored
		// preference value.
		String version = PackageUtil.getPackageInfo(context).versionName;
		String appKey = AppInfoUtil.getAppKey(context);
		// The private key is joined between the time and the app key, and it is not itself placed
		// in the URL parameters.
		String pkey = DigestUtil.digest(platformSource + version
				+ time + ConfigManager.getInstance().getProperties()
						.getProperty("SSO_PRIVATE_KEY") + appKey);
		Map<String, String> params = new HashMap<String, String>();
		params.put("pkey", pkey);
		params.put("platformSource", platformSource);
		params.put("version", version);
		params.put("time", time);
		params.put("appkey", appKey);
		// 请求token
		return StringUtil.buildUrl(ConfigManager.getInstance().getProperties()
				.getProperty("courseapi")

				+ ConfigManager.getInstance().getProperties().getProperty("GET_TOKEN_API"), params);
	}

    public void fetchToken(Context context) {

        String url = buildTokenUrl(context);
        // A StringRequest built with only a URL issues a GET.
        StringRequest tokenRequst = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (response != null) {
                    try {
                        JSONObject jsonobject = new JSONObject(response);
                        if ("1".equals(jsonobject.getString("code"))) {
                            String paramValue = jsonobject.getString("paramValue");
                            String decodeStr = UrlHelper.decode(paramValue);
                            JSONObject tokenObject = new JSONObject(decodeStr);
                            if (tokenObject != null) {
                                // All three values are read before any is stored, so a missing key
                                // throws, is caught below, and leaves LoginTokenStore unchanged
                                // and the callback uncalled.
                                String token = tokenObject.getString("token");
                                String longTime = tokenObject.getString("longtime");
                                String timeout = tokenObject.getString("timeout");
                                com.obdera.accmobile.oldversionrecord.LoginTokenStore.getInstance().setToken(token);
                                com.obdera.accmobile.oldversionrecord.LoginTokenStore.getInstance().setLongTime(longTime);
                                com.obdera.accmobile.oldversionrecord.LoginTokenStore.getInstance().setTokenTimeout(timeout);
                                onTokenReceived();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error is only logged and onTokenReceived isn't called, so an uploader's
                // retry ends here.
                Logger.error("TOKEN_API_ERROR", error.toString());
            }
        });
        BaseApplication.getInstance().addToRequestQueue(tokenRequst);
    }
}
