package com.obdera.datamanager;

import java.util.HashMap;
import java.util.Map;

/** The upload callbacks, one per record type ("qz", "cware", "cwareNew"). */
public class CallbackRegistry {

    private static CallbackRegistry instance;
    private final Map<String, UploadCallback> callbacks = new HashMap<String, UploadCallback>();

    public static synchronized CallbackRegistry getInstance() {
        if (instance == null) {
            instance = new CallbackRegistry();
        }
        return instance;
    }

    public synchronized void register(String type, UploadCallback callback) {
        callbacks.put(type, callback);
    }

    /** The callback of the type, or one that does nothing when none is registered. */
    public synchronized UploadCallback get(String type) {
        UploadCallback cb = callbacks.get(type);
        return cb != null ? cb : NONE;
    }

    private static final UploadCallback NONE = new UploadCallback() {
        @Override
        public void onResult(String response) {
        }
    };
}
