/*
 * Uploads play records with one POST and settles their local state from the outcome. send builds
 * the request, puts it on the application's Volley queue and returns at once, so the outcome
 * arrives later in a listener. A body whose "code" is "1" leads to
 * StudyRecordStore.deleteSyncedRecords. Any other body, a body that isn't JSON, or a network or
 * HTTP error leads to StudyRecordStore.resetSyncedRecords.
 */
package com.obdera.accmobile.hlsplayer.data.net;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.accmobile.hlsplayer.data.database.StudyRecordStore;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.log.Logger;

import java.util.Map;

import org.json.JSONObject;

/**
 * 播放记录上传请求：POST 表单参数。The server's code "1" drops the records it took (sent ones are
 * marked 1 as they are read); any other answer puts them back among those to send.
 */
public class PlayerRequest {
    private final String url;
    /**
     * Kept by reference, not copied; the overridden getParams returns this same map as the form
     * parameters.
     */
    private final Map<String, String> params;

    public PlayerRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    public void send() {
        StringRequestWithBody request = new StringRequestWithBody(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.info("PlayerRequest", response);
                        // Starts empty so that a parse failure, or a body without "code"
                        // (optString then gives ""), falls to the reset branch rather than the
                        // delete one.
                        String code = "";
                        try {
                            code = new JSONObject(response).optString("code");
                        } catch (Exception e) {
                            Logger.error("PlayerRequest", String.valueOf(e));
                        }
                        if ("1".equals(code)) {
                            StudyRecordStore.deleteSyncedRecords();
                        } else {
                            StudyRecordStore.resetSyncedRecords();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.error("PlayerRequest", String.valueOf(error));
                StudyRecordStore.resetSyncedRecords();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                return params;
            }
        };
        BaseVolleyApplication.addToRequestQueue(request);
    }
}
