// Stand-in for a usage-statistics SDK that the app calls only under scrambled names (its real names
// are unknown and nothing is served): page starts and ends, session resumes and pauses and events
// go to the log instead of a statistics server.
package com.g.b;

import android.content.Context;
import android.util.Log;

public class b_2 {
    private static final String TAG = "Statistics";
    private static boolean debug;

    /** Debug mode: log every call. */
    public static void a(boolean debugMode) {
        debug = debugMode;
    }

    /** A session pauses (the screen leaves). */
    public static void a(Context context) {
        log("pause " + context.getClass().getSimpleName());
    }

    /** A session resumes (the screen shows). */
    public static void b(Context context) {
        log("resume " + context.getClass().getSimpleName());
    }

    /** An event with its id. */
    public static void a(Context context, String eventId) {
        log("event " + eventId);
    }

    /** A named page ends. */
    public static void a(String page) {
        log("page end " + page);
    }

    /** A named page starts. */
    public static void b(String page) {
        log("page start " + page);
    }

    private static void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
