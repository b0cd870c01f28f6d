package com.obdera.accmobile.hlsplayer.data.net;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.log.Logger;

import java.util.Map;

/**
 * 播放记录上传请求：POST 表单参数，结果只记日志
 */
public class PlayerRequest {
    private final String url;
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
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.error("PlayerRequest", String.valueOf(error));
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
