package com.obdera.framework.net.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP call whose answer is a text: method (0 GET, 1 POST), url and form parameters (sent as
 * the query of a GET, the form body of a POST). {@link #execute} puts it on the app's request
 * queue; the answer comes back on the main thread to onSuccess, a failure to onError: a subclass
 * overrides them.
 */
public class HttpStringRequest {

    private static final String TAG = "HttpStringRequest";
    private static final int TIMEOUT_MS = 15000;

    protected int method;
    protected String url;
    protected Map<String, String> params;
    private StringRequest request;
    private boolean running;

    public HttpStringRequest(int method, String url, Map<String, String> params) {
        this.method = method;
        this.url = url;
        this.params = params;
    }

    public HttpStringRequest(String url) {
        this(0, url, null);
    }

    public Map<String, String> getParams() {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        return params;
    }

    public String getUrl() {
        return url;
    }

    /** The url the call goes to: for a GET, with the parameters as its query. */
    public String buildUrl() {
        if (method == 0 && params != null && !params.isEmpty()) {
            return StringUtil.buildUrl(url, params);
        }
        return url;
    }

    public boolean isRunning() {
        return running;
    }

    public void execute() {
        if (StringUtil.isEmpty(url)) {
            onError("url is empty");
            return;
        }
        final Map<String, String> form = method == 0 ? null : getParams();
        request = new StringRequest(method, buildUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                running = false;
                HttpStringRequest.this.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                running = false;
                Logger.error(TAG, "请求失败：" + url + " " + error);
                HttpStringRequest.this.onError(error.getMessage() == null ? String.valueOf(error) : error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return form;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag(this);
        running = true;
        Context context = BaseVolleyApplication.appContext;
        BaseVolleyApplication.requestQueue(context).add(request);
    }

    public void cancel() {
        if (request != null) {
            request.cancel();
        }
        running = false;
    }

    /** Kept under this name for StudyToolsAdapter, which overrides it; hands on to onSuccess. */
    public void onResponse(String response) {
        onSuccess(response);
    }

    public void onSuccess(String response) {
    }

    /** Hands on to onFailure, which StudyToolsAdapter overrides. */
    public void onError(String error) {
        onFailure(error);
    }

    public void onFailure(String error) {
    }
}
