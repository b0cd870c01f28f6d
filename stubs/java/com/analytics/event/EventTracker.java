// Stand-in for an analytics SDK's event tracker (not served by any registry): events go to the log
// instead of an analytics server.
package com.analytics.event;

import android.content.Context;
import android.util.Log;

public class EventTracker {
    public static void onEvent(Context context, String eventId) {
        Log.d("EventTracker", eventId);
    }
}
