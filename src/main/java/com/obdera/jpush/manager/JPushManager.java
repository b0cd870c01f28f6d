package com.obdera.jpush.manager;

/** PushManager: the push service's alias, tags and quiet hours, under the name the push-tag service uses. */
public class JPushManager extends PushManager {

    private JPushManager() {
        super(null);
    }
}
