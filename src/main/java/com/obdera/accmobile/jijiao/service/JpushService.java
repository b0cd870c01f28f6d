/*
 * Short-lived service that, on creation, fetches the current user's push tags from a server,
 * registers them with TagManager and stops itself. Without a network it stops at once; otherwise
 * it sends one signed GET request through Volley, and the response listener parses the JSON tag
 * list, adds a version-code tag, registers the set and calls stopSelf. A failed request still
 * registers the version-code tag alone, while an empty body stops without registering anything.
 * onDestroy stops the request queue, and binding is not supported.
 */
package com.obdera.accmobile.jijiao.service;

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
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.VersionUtil;
import com.obdera.jpush.tag.TagManager;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取推送标签并注册
 *
 */

public class JpushService extends Service {

    private RequestQueue requestQueue;

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: any bind attempt throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Without a connection the service stops immediately and no queue is created, so onDestroy
        // finds it null.
        if (NetworkUtil.isNetworkAvailable(getApplicationContext()))
            fetchPushTags(PageExtra.getUid());
        else
            this.stopSelf();
    }

    @Override
    public void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    private void fetchPushTags(String uid) {


        String url = "http://member.example" + "/mobile/mobile/push/getPushTags.shtm";
        Map<String, String> map = new HashMap<String, String>();
        // The same time string is sent in the query and hashed into pkey, so both must come from
        // this one value.
        String time = DateUtil.format(new Date());
        String signKey = "YOUR_PUSH_SIGN_KEY";
        // Digest input is uid, then time, then the key, joined with no separator; only uid, time
        // and the digest are sent, not the key.
        String value = uid + time + signKey;
        String pkey = DigestUtil.digest(value);
        map.put("userID", uid);
        map.put("time", time);
        map.put("pkey", pkey);
        String requestUrl = StringUtil.buildUrl(url, map);
        Log.v("jpush", url);
        StringRequest stringRequest = new StringRequest(requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // An empty body stops the service without registering tags.
                if (TextUtils.isEmpty(response)) {
                    JpushService.this.stopSelf();
                    return;
                }
                Log.v("jpush", response);
                Set<String> ts = parseTags(response);
                registerTags(ts);
                Log.v("jpush", "jpush service over");
                JpushService.this.stopSelf();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("jpush", error.toString());
                // Errors fall back to an empty set so the version-code tag is still registered.
                registerTags(new HashSet<String>());
                JpushService.this.stopSelf();
            }
        });
        // A new queue is built on each start and stopped when the service is destroyed.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    private void registerTags(Set<String> tags) {
        if (tags != null) {
            // Adds the app version as a tag, e.g. version code 57 yields "VersionCode_57".
            tags.add(String.format("VersionCode_%d", VersionUtil.getVersionCode(getApplicationContext())));
            TagManager.getInstance().setTags(getApplicationContext(), PageExtra.getUid(), tags);


        } else {
            // parseTags always returns a set, so this branch only serves callers passing null;
            // they get a set holding just the version-code tag.
            tags = new HashSet<String>();
            tags.add(String.format("VersionCode_%d", VersionUtil.getVersionCode(getApplicationContext())));
            TagManager.getInstance().setTags(getApplicationContext(), PageExtra.getUid(), tags);
        }
        onRegistrationDone();

    }

    private void onRegistrationDone() {

    }

    public static Set<String> parseTags(String s) {
        Set<String> ts = new HashSet<String>();
        try {
            JSONObject jsonObject = new JSONObject(s);

            // Only code 1 reads tags; a missing code defaults to 0 and yields an empty set.
            int code = jsonObject.optInt("code", 0);
            if (code == 1) {
                JSONArray msg = jsonObject.optJSONArray("tags");
                int length = msg.length();
                for (int i = 0; i < length; i++) {
                    String tag = (String) msg.get(i);
                    // Blank and whitespace-only tags are dropped, but kept tags are stored
                    // untrimmed, e.g. " a " stays " a ".
                    if (!TextUtils.isEmpty(tag.trim())) {
                        ts.add(tag);
                    }

                }

            }
        } catch (JSONException e) {
            // Malformed JSON keeps whatever tags were collected so far; the set is returned either
            // way.
            e.printStackTrace();
        }

        return ts;
    }
}
