/*
 * Sends GET requests through one shared Volley queue that is built lazily from the application
 * context. Callers pass only a URL and a Callback2, and Volley delivers the result on the main
 * thread.
 */
package com.obdera.accmobile.message.helper;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdera.framework.BaseVolleyApplication;

/** Sends a GET request and hands the body, or the failure, to the callback on the main thread. */
public class StringRequestUtil {

    public interface Callback2 {
        void onSuccess(String response);

        void onFailure();
    }

    private static RequestQueue queue;

    /**
     * synchronized makes concurrent first calls build only one queue, and later calls reuse it.
     */
    private static synchronized RequestQueue queue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        return queue;
    }

    public static void sendStringRequest(String url, final Callback2 callback) {
        // The three-argument StringRequest constructor makes a GET request.
        queue(BaseVolleyApplication.appContext).add(new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // callback is called without a null check, so callers must pass a non-null one.
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // onFailure takes no arguments, so the VolleyError details stay here.
                callback.onFailure();
            }
        }));
    }
}
