package com.obdera.framework;

import android.app.Application;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The base of the app's Application: keeps the application context where the framework's
 * helpers find it, the site's domain and code, and the one request queue every HTTP request of
 * the app goes through.
 */
public abstract class BaseVolleyApplication extends Application {

    /** The application context, set when the application is created. */
    public static Context context;
    public static Context appContext;
    /** The site's settings file name (without ".properties") and its site code, set by the subclass. */
    public static String domain = "";
    public static String siteCode = "";

    private static BaseVolleyApplication instance;

    public static BaseVolleyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        appContext = context;
    }

    /** Starts the request queue. */
    protected void initBase() {
        getRequestQueue();
    }

    private static RequestQueue requestQueue;

    /**
     * The queue every request of the app goes through, made on the given context the first time
     * (the application's context once the application runs).
     */
    public static synchronized RequestQueue requestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue(appContext);
    }

    public static <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    public static <T> void addToRequestQueue(Request<T> request, Object tag) {
        request.setTag(tag);
        getRequestQueue().add(request);
    }

    /** Drops every queued or running request of a tag. */
    public void cancelRequests(Object tag) {
        getRequestQueue().cancelAll(tag);
    }
}
