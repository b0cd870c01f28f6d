package com.obdera.accmobile.app.track.event;

import com.obdera.accmobile.app.misc.ZhuGeTracker;

import java.util.Map;

/**
 * One analytics event, sent when made: its name and, when given, its properties.
 */
public class TrackEvent<T> {

    @SuppressWarnings("unchecked")
    public TrackEvent(String eventName, T properties) {
        if (properties instanceof Map) {
            ZhuGeTracker.trackEventWithMap(eventName, (Map<String, String>) properties);
        } else {
            ZhuGeTracker.trackEvent(eventName);
        }
    }
}
