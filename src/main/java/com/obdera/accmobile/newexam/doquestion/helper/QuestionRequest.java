/*
 * Sends the answering screen's HTTP requests through the app-wide Volley queue, with request
 * bodies sent as JSON. sendStringRequest builds the body from a string map, queues the request at
 * once and reports the outcome through ResponseCallback. createJsonRequest builds a request whose
 * body is the serialized paper result and hands it back for the caller to queue. Both set the same
 * timeout and no-retry policy.
 */
package com.obdera.accmobile.newexam.doquestion.helper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.newexam.entity.NewExamResultBean;
import com.obdera.framework.BaseVolleyApplication;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 新题库做题页面 — 网络请求封装类。
 */
public class QuestionRequest {

    /**
     * Receives either the raw response body or an error message. Volley delivers both on its
     * response thread, by default the main thread.
     */
    public interface ResponseCallback {
        void onSuccess(String response);
        void onError(String error);
    }

    /**
     * JSON StringRequest — 请求体为 params 转成的 JSON，并加入请求队列。
     */
    public static void sendStringRequest(int method, String url, HashMap<String, String> params, final ResponseCallback callback) {
        // The queue is the shared one from the application singleton, so requests here share its
        // threads and cache with the rest of the app.
        RequestQueue requestQueue = BaseVolleyApplication.getInstance().getRequestQueue();
        StringRequest request = new StringRequest(method, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the message is passed on; VolleyError messages can be null, for
                        // example on timeouts, so onError may receive null.
                        callback.onError(error.getMessage());
                    }
                }) {

            @Override
            public String getBodyContentType() {
                return "application/json; charset=" + getParamsEncoding();
            }

            @Override
            public byte[] getBody() {
                // The map becomes a flat JSON object with string values, e.g. {"id":"5"}.
                JSONObject jsonObject = new JSONObject(params);
                return jsonObject.toString().getBytes();
            }
        };
        // 20-second timeout, zero retries and a backoff multiplier of 1, so a slow server produces
        // one error rather than a repeated submission.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
        requestQueue.add(request);
    }

    /**
     * 创建 JSON StringRequest — 返回请求实例，不加入请求队列。
     */
    public static StringRequest createJsonRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, final NewExamResultBean paperResult) {
        // Not queued here, so nothing is sent until the caller adds the request to a queue.
        StringRequest request = new StringRequest(method, url, listener, errorListener) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=" + getParamsEncoding();
            }

            @Override
            public byte[] getBody() {
                // The result is serialized when Volley asks for the body, so changes to
                // paperResult made before that point are included in what is sent.
                return QuestionDataUtil.resultToJson(paperResult).getBytes();
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
        return request;
    }
}
