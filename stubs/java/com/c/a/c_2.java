// Stand-in for an event-tracking SDK that the app calls only under a scrambled name (its real name
// is unknown and nothing is served): events go to the log instead of a tracking server.
package com.c.a;

import android.content.Context;
import android.util.Log;

public class c_2 {
    public static void a(Context context, String eventId) {
        Log.d("EventStatistics", eventId);
    }
}
