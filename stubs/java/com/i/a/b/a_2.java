// Stand-in for a user-analytics SDK that the app calls only under scrambled names (its real names
// are unknown and nothing is served): the user identity and tracked events go to the log instead
// of the analytics server.
package com.i.a.b;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class a_2 {
    private static final String TAG = "UserAnalytics";
    private static final a_2 INSTANCE = new a_2();
    private boolean debug;
    private String uploadUrl;

    /** The shared instance. */
    public static a_2 a() {
        return INSTANCE;
    }

    /** Debug mode: log every call. */
    public void b() {
        debug = true;
    }

    /** The server events would be uploaded to. */
    public void a(String url, String backupUrl) {
        uploadUrl = url;
    }

    /** Starts a session. */
    public void a(Context context) {
        log("init, upload to " + uploadUrl);
    }

    /** Names the signed-in user with his properties. */
    public void b(Context context, String userId, JSONObject properties) {
        log("identify " + userId + " " + properties);
    }

    /** An event. */
    public void a(Context context, String event) {
        log("track " + event);
    }

    /** An event with its properties. */
    public void a(Context context, String event, JSONObject properties) {
        log("track " + event + " " + properties);
    }

    private void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
