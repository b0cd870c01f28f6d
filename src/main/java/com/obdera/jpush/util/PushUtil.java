package com.obdera.jpush.util;

import com.obdera.jpush.manager.PushManager;

/** PushManager: opening the app from a notification, under the name the push dispatcher uses. */
public class PushUtil extends PushManager {

    private PushUtil() {
        super(null);
    }
}
