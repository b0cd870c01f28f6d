package com.obdera.jpush.tag;

import com.obdera.jpush.manager.PushManager;

/** PushManager: the push tags, under the name the continuing-education push service uses. */
public class TagManager extends PushManager {

    private TagManager() {
        super(null);
    }
}
