/*
 * Sends a form POST through the app's Volley request queue and sorts the reply into success or
 * failure for a Listener. post parses the reply body as JSON. A code of 1 sends the whole object
 * to onAnswer; any other code sends its msg to onFailed. A body that is not JSON, or a Volley
 * error, gives onFailed a fixed message. postBody unpacks a JSON body that holds url and params,
 * adds the sign, and then calls post. Each Listener method runs on the thread where Volley
 * delivers responses.
 */
package com.telnofen.questionlibray.faqcontent.net.task;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.framework.BaseVolleyApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Posts a form of the question page's actions (answer, pay, report, appreciate, accept) and hands
 * back the JSON answer when its code is 1, or the message of the failure.
 */
public final class FaqHttp {

    public interface Listener {
        void onAnswer(JSONObject answer);

        void onFailed(String message);
    }

    private FaqHttp() {
    }

    public static void post(String url, final Map<String, String> params, final Listener listener) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject answer = new JSONObject(response);
                    // optInt returns 0 when code is missing or not a number, so such a reply
                    // counts as a failure.
                    if (answer.optInt("code") == 1) {
                        listener.onAnswer(answer);
                    } else {
                        // When the failed reply has no msg, optString gives an empty message.
                        listener.onFailed(answer.optString("msg"));
                    }
                } catch (JSONException e) {
                    listener.onFailed("数据错误");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onFailed("网络异常，请稍后再试");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the request body. It is the caller's map itself,
                // read at send time, so changes made after post returns can still reach the body.
                return params;
            }
        };
        BaseVolleyApplication.getInstance().addToRequestQueue(request);
    }

    /** Posts a body of FaqRequestBuilder.buildBody, with its signature. */
    public static void postBody(String body, String sign, Listener listener) {
        try {
            JSONObject json = new JSONObject(body);
            // getJSONObject throws when params is missing or is not an object; control then jumps
            // to the catch and no request is sent.
            JSONObject form = json.getJSONObject("params");
            Map<String, String> params = new HashMap<>();
            for (Iterator<String> keys = form.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Each value is turned to text by optString. For example,
                // {"url":"u","params":{"id":7,"page":2}} posts id=7 and page=2 to u.
                params.put(key, form.optString(key));
            }
            // With a null sign, the form carries no sign field at all. A sign key already inside
            // params is replaced.
            if (sign != null) {
                params.put("sign", sign);
            }
            post(json.getString("url"), params, listener);
        } catch (JSONException e) {
            listener.onFailed("数据错误");
        }
    }
}
