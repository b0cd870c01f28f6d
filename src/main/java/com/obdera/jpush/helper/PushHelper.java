package com.obdera.jpush.helper;

import com.obdera.jpush.manager.PushManager;

/** PushManager: the push switch, under the name the settings screen uses. */
public class PushHelper extends PushManager {

    private PushHelper() {
        super(null);
    }
}
