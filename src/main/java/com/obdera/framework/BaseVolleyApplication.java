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
    private RequestQueue requestQueue;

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

    private static RequestQueue fallbackQueue;

    /**
     * The queue every request of the app goes through: the application's, or, where the running
     * application is no BaseVolleyApplication, one made on the given context.
     */
    public static synchronized RequestQueue requestQueue(Context context) {
        if (instance != null) {
            return instance.getRequestQueue();
        }
        if (fallbackQueue == null) {
            fallbackQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return fallbackQueue;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    public <T> void addToRequestQueue(Request<T> request, Object tag) {
        request.setTag(tag);
        getRequestQueue().add(request);
    }
}
