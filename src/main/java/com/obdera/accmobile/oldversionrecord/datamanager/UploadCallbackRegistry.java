/*
 * Singleton map from action key to UploadCallback, which UploadManager reads under the "qz" key
 * whenever a record type has stored rows.
 */
package com.obdera.accmobile.oldversionrecord.datamanager;

import java.util.HashMap;
import java.util.Map;

public class UploadCallbackRegistry {
    public static UploadCallbackRegistry instance;
    private Map<String, UploadCallback> callbacks;

    public static UploadCallbackRegistry getInstance() {
        if (instance == null) {
            instance = new UploadCallbackRegistry();
        }
        return instance;
    }

    public void register(String action, UploadCallback callback) {
        if (callbacks == null) {
            callbacks = new HashMap<>();
        }

        // A repeated key overwrites the callback stored before it.
        callbacks.put(action, callback);
    }

    public UploadCallback get(String action) {
        return callbacks.get(action);
    }
}
