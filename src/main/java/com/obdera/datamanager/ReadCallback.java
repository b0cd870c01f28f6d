package com.obdera.datamanager;

/** The callbacks told before a type's batch upload starts, one per record type (see {@link CallbackRegistry}). */
public class ReadCallback extends CallbackRegistry {

    private static ReadCallback instance;

    public static synchronized ReadCallback getInstance() {
        if (instance == null) {
            instance = new ReadCallback();
        }
        return instance;
    }
}
