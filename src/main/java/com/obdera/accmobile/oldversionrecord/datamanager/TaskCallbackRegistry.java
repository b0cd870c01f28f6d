/*
 * Keeps one UploadCallback per action key in a lazily created singleton, and registering the same
 * key again replaces the earlier callback.
 */
package com.obdera.accmobile.oldversionrecord.datamanager;

import java.util.HashMap;
import java.util.Map;

public class TaskCallbackRegistry {
    public static TaskCallbackRegistry instance;
    private Map<String, UploadCallback> callbacks;

    public static TaskCallbackRegistry getInstance() {
        if (instance == null) {
            instance = new TaskCallbackRegistry();
        }
        return instance;
    }

    public void register(String action, UploadCallback callback) {
        if (callbacks == null) {
            callbacks = new HashMap<>();
        }

        callbacks.put(action, callback);
    }

    public UploadCallback get(String action) {
        // Needs at least one earlier register call, because the map is created only there.
        return callbacks.get(action);
    }
}
