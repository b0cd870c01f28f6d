package com.obdera.jpush.util;

import com.obdera.jpush.manager.PushManager;

/** PushManager: the push alias and tags, under the name the login uses. */
public class JpushTagHelper extends PushManager {

    private JpushTagHelper() {
        super(null);
    }
}
