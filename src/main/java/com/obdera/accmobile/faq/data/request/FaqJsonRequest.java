/*
 * Queues one Volley string request and turns its outcome into a single call of Listener.onAnswer,
 * with the parsed JSON object or null. send takes the method, the form fields and an optional
 * second URL; get is send as a GET with neither. Both return at once, and the listener hears
 * later.
 */
package com.obdera.accmobile.faq.data.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.framework.BaseVolleyApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * One call of the course Q&A's small requests (free count, answer time, voice, question text): the
 * JSON answer, or null when it failed; a backup URL, when given, is tried after the first fails.
 */
public final class FaqJsonRequest {

    public interface Listener {
        void onAnswer(JSONObject answer);
    }

    private FaqJsonRequest() {
    }

    public static void send(final int method, String url, final String backupUrl, final Map<String, String> params,
                            final Listener listener) {
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    listener.onAnswer(new JSONObject(response));
                } catch (JSONException e) {
                    listener.onAnswer(null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a failed request moves on to the backup, and the retry passes no backup, so
                // at most two URLs are tried; an empty backup counts as none.
                if (backupUrl != null && !backupUrl.isEmpty()) {
                    send(method, backupUrl, null, params, listener);
                } else {
                    listener.onAnswer(null);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as the form body when the method has one; null sends no
                // fields.
                return params;
            }
        };
        BaseVolleyApplication.getInstance().addToRequestQueue(request);
    }

    public static void get(String url, Listener listener) {
        send(Request.Method.GET, url, null, null, listener);
    }
}
