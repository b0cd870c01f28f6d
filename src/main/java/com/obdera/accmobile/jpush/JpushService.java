/*
 * Runs once per start to refresh this device's JPush registration for the signed-in user. It
 * fetches the user's tags from the course API and adds a version-code tag. It then sets the user
 * id as alias with those tags, applies the allowed push hours and stops itself. Each path ends in
 * stopSelf: no network or login, an empty response, success or a network error. The Volley queue
 * is created per request and stopped in onDestroy, and binding throws, so the service must be
 * started, not bound.
 */
package com.obdera.accmobile.jpush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppSettings;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.VersionUtil;
import com.obdera.jpush.manager.JPushManager;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JpushService extends Service {

    /**
     * Created in requestTags, so it is still null when onCreate stopped early.
     */
    private RequestQueue mRequestQueue;

    @Override
    public void onDestroy() {
        if (mRequestQueue != null) {
            mRequestQueue.stop();
            mRequestQueue = null;
        }
        super.onDestroy();
    }


    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Needs both a network connection and a signed-in user. Otherwise it stops without
        // touching the alias, the tags or the push hours.
        if (NetworkUtil.isNetworkAvailable(getApplicationContext()) && AppPreferences.isLogin()) {
            requestTags(AppPreferences.getUid());
        } else {
            stopSelf();
        }
    }

    /**
     * The pkey digest joins uid, time, PERSONAL_KEY3 and the sign key in that order. time is
     * formatted once, so the digest and the "time" parameter agree.
     */
    private void requestTags(String uid) {
        String url = ConfigManager.getInstance().getProperties().getProperty("courseapi") +
                ConfigManager.getInstance().getProperties().getProperty("GET_PUSH_TAGS");

        Map<String, String> params = new HashMap<>();

        String time = DateUtil.format(new Date());
        String key = ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3");


        String rawKey = uid + time + key + AppSettings.getInstance().getSignKey();
        String pkey = DigestUtil.digest(rawKey);
        params.put("ltime", AppSettings.getInstance().getLtime());
        params.put("pkey", pkey);
        params.put("platformSource", "1");
        params.put("userID", uid);
        params.put("time", time);
        params.put("version", AppInfoUtil.getVersionName(getApplicationContext()));
        String urlRequest = StringUtil.buildUrl(url, params);
        Log.v("jpush", urlRequest);
        StringRequest request = new StringRequest(urlRequest, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(response);

            }

            public void handleResponse(String response) {
                // On an empty body nothing is saved and the service stops.
                if (TextUtils.isEmpty(response) || response == null) {
                    stopSelf();
                    return;
                }
                Log.v("jpush", response);
                Set<String> tags = parseTags(response);
                saveTags(tags);
                Log.v("jpush", "jpush service over");
                stopSelf();


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("jpush", error.toString());
                // On error the alias is still set, with only the version-code tag, and the push
                // hours are still applied.
                saveTags(new HashSet<String>());
                stopSelf();
            }
        });

        // Volley.newRequestQueue returns a started queue, so the request is sent as soon as it is
        // added.
        mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        mRequestQueue.add(request);
    }

    /**
     * Returns the "tags" strings only when code is 1; optInt also accepts the string "1". Blank
     * entries are skipped, but kept entries are not trimmed, so [" a", "  ", "b", "b"] gives {"
     * a", "b"}. Malformed JSON is logged and yields an empty set.
     */
    public static Set<String> parseTags(String response) {
        Set<String> tags = new HashSet<>();
        try {
            JSONObject json = new JSONObject(response);
            int code = json.optInt("code", 0);
            if (code == 1) {
                JSONArray array = json.optJSONArray("tags");
                if (array != null) {
                    int size = array.length();
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            String tag = (String) array.get(i);
                            if (!TextUtils.isEmpty(tag.trim())) {
                                tags.add(tag);
                            }

                        }

                    }

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return tags;

    }


    /**
     * A null set is replaced by a new one; a non-null set is changed in place. With version code
     * 35 the added tag is "VersionCode_35". The alias is the current uid, read again here rather
     * than passed in.
     */
    private void saveTags(Set<String> tags) {
        if (tags != null) {
            tags.add(String.format("VersionCode_%d", VersionUtil.getVersionCode(getApplicationContext())));
            JPushManager.getInstance().setAliasAndTags(getApplicationContext(), AppPreferences.getUid(), tags);
        } else {
            Set<String> set = new HashSet<>();
            set.add(String.format("VersionCode_%d", VersionUtil.getVersionCode(getApplicationContext())));
            JPushManager.getInstance().setAliasAndTags(getApplicationContext(), AppPreferences.getUid(), set);
        }
        applyPushWindow();
    }

    /**
     * Do-not-disturb limits pushes to hours 8 to 22; otherwise the window is 0 to 23.
     */
    private void applyPushWindow() {
        if (AppSettings.getInstance().isDoNotDisturb()) {
            JPushManager.getInstance().setPushTime(getApplicationContext(), 8, 22);
        } else {
            JPushManager.getInstance().setPushTime(getApplicationContext(), 0, 23);
        }
    }

}
